/*
 * Static helpers shared by the screens: applying a typeface across a view tree, choosing title and
 * body typefaces, checking connectivity, and starting the share, rate and website intents. None of
 * them keep state; each works only on the Context or views it is given.
 */
package Evravex;

import Constant.APIs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrolia.bahraincarsales.R;

public class Methods {

    /*
    Walks the view tree under root and sets the typeface on each TextView (buttons and edit texts
    included)
     */
    public static void setFont(ViewGroup root, Typeface typeface) {
        // Each child is checked for TextView first, and a ViewGroup is descended into; other views
        // are left alone. An empty root does nothing.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView)
                ((TextView) child).setTypeface(typeface);
            else if (child instanceof ViewGroup)
                setFont((ViewGroup) child, typeface);
        }
    }

    // Titles and the action bar
    public static Typeface getFont(Context context) {
        // The context is not used; the platform's bold default is always returned.
        return Typeface.DEFAULT_BOLD;
    }

    // Body text
    public static Typeface getFontRegular(Context context) {
        return Typeface.DEFAULT;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline, and so does a network that exists
        // but is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // The shared text points to this app's store page, built from the package name at run
        // time.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // The chooser, titled with share_with, lets the user pick the sharing app each time.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_with)));
    }

    public static void rateApp(Context context) {
        // The market scheme needs a store app to handle it. With none installed, startActivity
        // throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }

    public static void openWebsite(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(APIs.Website)));
    }
}
