/*
 * Browsing tests run against the stub's data: home leads to a manufacturer's list, a row leads to
 * DetailActivity, and each screen's menu and error views are checked. openList and rowTap chain
 * real taps through next, so each step checks the intent the previous screen started. lit reads a
 * page indicator's TransitionDrawable to tell which image is current. The last test stops the stub
 * to exercise the offline path and restarts it before continuing.
 */
package com.lorrolia.bahraincarsales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import Constant.APIs;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

public class BrowseTest extends App {

    // Home, then the list of the manufacturer at position, with its first page in
    static ManufacturerCarActivity openList(int position) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView manufacturers = home.findViewById(R.id.lvManufacturer);
        // The position is passed as both position and id, with the row view currently laid out
        // there.
        manufacturers.performItemClick(manufacturers.getChildAt(position), position, position);
        ManufacturerCarActivity list = next(home, ManufacturerCarActivity.class);
        // The first page comes from the stub over Volley, so the looper is pumped until the
        // adapter has rows.
        until(() -> list.itemAdapter.getCount() > 0);
        return list;
    }

    // The first car of Toyota's list, tapped: the intent it starts
    static Intent rowTap() {
        ManufacturerCarActivity list = openList(0);
        // A row laid out below the top of the emulated screen reports a positive y, which the
        // assertion below relies on.
        list.lvCar.getChildAt(0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("animation", false) && intent.getIntExtra("yPosition", 0) > 0);
        return intent;
    }

    // Whether a page indicator is (turning) on
    static boolean lit(View indicator) throws Exception {
        // mTo is TransitionDrawable's private target alpha. 255 is full alpha, which the
        // indicators use for the on state.
        Field to = TransitionDrawable.class.getDeclaredField("mTo");
        to.setAccessible(true);
        return to.getInt(indicator.getBackground()) == 255;
    }

    @Test
    public void homeOpensAManufacturersFirstPage() {
        ManufacturerCarActivity list = openList(1);
        // The list shows the title extra sent from home, and the stub has two cars for position 1.
        assertEquals("Nissan", text(list, R.id.tvTitle));
        assertEquals(2, list.itemAdapter.getCount());
        TextView title = list.lvCar.getChildAt(0).findViewById(R.id.tvTitle);
        assertEquals("Nissan Sunny", title.getText().toString());
    }

    @Test
    public void scrollingToTheFooterPagesToTheEndAndRefreshStartsOver() {
        ManufacturerCarActivity list = openList(0);
        // The stub's first page for position 0 holds ten cars, and the footer is present because
        // more may follow.
        assertEquals(10, list.itemAdapter.getCount());
        assertEquals(1, list.lvCar.getFooterViewsCount());
        // Selecting the last row, the footer, asks for the next page: 10 + 2 = 12, with the new
        // car at index 11.
        list.lvCar.setSelection(list.lvCar.getCount() - 1);
        until(() -> list.itemAdapter.getCount() == 12);
        assertEquals("Toyota Supra", list.itemAdapter.getItem(11).mCarTitle);

        // A second scroll finds no more cars, so the footer is removed and the count stays at 12.
        list.lvCar.setSelection(list.lvCar.getCount() - 1);
        until(() -> list.lvCar.getFooterViewsCount() == 0);
        assertEquals(12, list.itemAdapter.getCount());

        // Refresh drops the loaded pages and reloads only the first, so the count is back to ten.
        list.findViewById(R.id.abRefresh).performClick();
        until(() -> list.itemAdapter.getCount() == 10);
        assertEquals("Toyota Corolla", list.itemAdapter.getItem(0).mCarTitle);

        // The main action button closes the list screen.
        list.findViewById(R.id.lloMainAction).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void aRowTapOpensTheCarsDetail() throws Exception {
        // shown before its first layout, and so before the header animation and the loading
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, rowTap()).create().start().resume();
        DetailActivity detail = controller.get();
        // These fields come from the parcelled car, so they show at once. The price is a detail
        // field that is not in the Parcel, so it stays empty until the server answers.
        assertEquals("Toyota Corolla", text(detail, R.id.tvTitle));
        assertEquals("2012", text(detail, R.id.tvModel));
        assertEquals("30000 km", text(detail, R.id.tvMovement));
        assertEquals("", text(detail, R.id.tvPrice));

        // visible() gives the first layout; loaded then waits for the price the stub returns.
        controller.visible();
        loaded(detail);
        assertEquals("BHD 3500", text(detail, R.id.tvPrice));
        assertEquals("Manama Motors", text(detail, R.id.tvDealer));
        assertEquals("17001001", text(detail, R.id.tvPhone));
        // The expected date text keeps a trailing space, as the screen renders it.
        assertEquals("2026-11-01 ", text(detail, R.id.tvDate));
        assertEquals("One owner, full service history.\nToyota Corolla, 2012.", text(detail, R.id.tvDetail));
        // The dealer logo arrives through a separate image load, so it is awaited after the text.
        until(() -> ((android.widget.ImageView) detail.findViewById(R.id.ivUserLogo)).getDrawable() != null);

        ViewPager pager = detail.findViewById(R.id.image_pager);
        LinearLayout indicators = detail.findViewById(R.id.lloIndicatorHolder);
        // Three image links give three pages and one indicator each. The first indicator is lit
        // and the rest are off.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, indicators.getChildCount());
        assertTrue(lit(indicators.getChildAt(0)) && !lit(indicators.getChildAt(1)));
        // Changing page moves the lit state from the old indicator to the new one.
        pager.setCurrentItem(1);
        assertTrue(!lit(indicators.getChildAt(0)) && lit(indicators.getChildAt(1)));

        detail.findViewById(R.id.lloMainAction).performClick();
        // Closing may wait for an exit animation, so the test waits for finishing instead of
        // checking it at once.
        until(detail::isFinishing);
    }

    @Test
    public void aCarWithoutImagesShowsItsDetail() {
        // The second car of position 2 has no images, so its detail loads with an empty indicator
        // row.
        ManufacturerCarActivity list = openList(2);
        list.lvCar.getChildAt(1).performClick();
        DetailActivity detail = next(list, DetailActivity.class);
        loaded(detail);
        assertEquals("Honda Accord", text(detail, R.id.tvTitle));
        assertEquals(0, ((LinearLayout) detail.findViewById(R.id.lloIndicatorHolder)).getChildCount());
    }

    @Test
    public void thePhoneRowsDialAndAddTheDealerOnceKnown() {
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, rowTap()).create().start().resume();
        DetailActivity detail = controller.get();
        // Before the detail loads the phone is unknown, so neither row starts anything.
        detail.findViewById(R.id.lloPhone).performClick();
        detail.findViewById(R.id.lloAddContact).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());

        controller.visible();
        loaded(detail);
        detail.findViewById(R.id.lloPhone).performClick();
        // ACTION_DIAL opens the dialler with the number filled in; it does not place the call.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:17001001", dial.getDataString());

        detail.findViewById(R.id.lloAddContact).performClick();
        // The contact-insert intent carries the dealer's phone and agent name as extras.
        Intent contact = shadowOf(detail).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, contact.getAction());
        assertEquals("17001001", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("Ali Hasan", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
    }

    @Test
    public void theMenuSharesRatesOpensTheSiteAndAbout() {
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, rowTap()).setup().get();
        ManufacturerCarActivity list = Robolectric.buildActivity(ManufacturerCarActivity.class,
                new Intent().putExtra("id", 2).putExtra("title", "Nissan")).setup().get();
        for (android.app.Activity screen : new android.app.Activity[]{list, detail}) {
            // The popup listener is taken from the shadow and called directly, just as a tap on an
            // item would call it.
            screen.findViewById(R.id.abMenu).performClick();
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            PopupMenu.OnMenuItemClickListener listener = shadowOf(popup).getOnMenuItemClickListener();

            // Share returns true and starts a chooser that wraps the ACTION_SEND intent.
            assertTrue(listener.onMenuItemClick(popup.getMenu().findItem(R.id.share)));
            Intent chooser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

            listener.onMenuItemClick(popup.getMenu().findItem(R.id.rate));
            // The rate link carries this app's package name.
            assertEquals("market://details?id=com.lorrolia.bahraincarsales", shadowOf(screen).getNextStartedActivity().getDataString());
            listener.onMenuItemClick(popup.getMenu().findItem(R.id.website));
            assertEquals(APIs.Website, shadowOf(screen).getNextStartedActivity().getDataString());

            listener.onMenuItemClick(popup.getMenu().findItem(R.id.about));
            AboutUs about = next(screen, AboutUs.class);
            // The text has no id of its own, so it is found as the first child of the content
            // frame.
            TextView aboutText = (TextView) ((android.view.ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(about.getString(R.string.about_text), aboutText.getText().toString());
        }
    }

    @Test
    public void withoutTheServerTheErrorViewsRetryAndAnUnknownCarShowsOne() throws Exception {
        // The tap's intent is captured while the stub still runs, since rowTap needs a loaded
        // list.
        Intent tap = rowTap();
        // With the stub stopped, both screens built below fail their first request.
        stopStub();
        ManufacturerCarActivity list;
        DetailActivity detail;
        try {
            list = Robolectric.buildActivity(ManufacturerCarActivity.class,
                    new Intent().putExtra("id", 1).putExtra("title", "Toyota")).setup().get();
            detail = Robolectric.buildActivity(DetailActivity.class, tap).setup().get();
            until(() -> list.lloNetworkError.getVisibility() == View.VISIBLE
                    && detail.findViewById(R.id.lloNetworkError).getVisibility() == View.VISIBLE);
        } finally {
            // The stub is restarted in finally, so later tests have a server even if the wait
            // fails.
            startStub();
        }
        // Volley's threads are counted before the retries; an equal count afterwards shows the
        // retries reused the same queue.
        long threads = dispatchers();
        list.findViewById(R.id.bTryAgain).performClick();
        detail.findViewById(R.id.bTryAgain).performClick();
        until(() -> list.itemAdapter.getCount() == 10);
        loaded(detail);
        assertEquals(threads, dispatchers());
        assertEquals(View.GONE, list.lloNetworkError.getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.lloNetworkError).getVisibility());

        // The stub has no car 999, so the detail the application opens for this push ends on the
        // error view.
        push("com.parse.push.intent.OPEN", "{\"id\":999,\"name\":\"Nobody\"}");
        DetailActivity unknown = next(RuntimeEnvironment.getApplication(), DetailActivity.class);
        until(() -> unknown.findViewById(R.id.lloNetworkError).getVisibility() == View.VISIBLE);
    }
}
