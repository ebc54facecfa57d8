package com.lorrolia.bahraincarsales;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.parse.ParsePushBroadcastReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class Receiver extends ParsePushBroadcastReceiver {

    /*
     * (non-Javadoc)
     * @see com.parse.ParsePushBroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     *
     * Here we log the json of the push notification
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The Parse base class keeps its default handling of the push. This override only adds
        // logging.
        super.onReceive(context, intent);
        Log.i("Receiver", "onReceive");

        //whenever a push comes , so first pull the extra parameters of the push command
        try {
            JSONObject jObject = new JSONObject(intent.getExtras().getString("com.parse.Data"));
            Log.i("Receiver", "onReceive- response: "+jObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.parse.ParsePushBroadcastReceiver#onPushOpen(android.content.Context, android.content.Intent)
     *
     * Here we create an instance to our second activity and then check if the notification have extra value,
     * if so we pass them to the DetailActivity
     */
    @Override
    protected void onPushOpen(Context context, Intent intent) {
        Log.i("Receiver", "onPushOpen");
        Intent detailIntent = new Intent(context, DetailActivity.class);

        //whenever a push comes , so first pull the extra parameters of the push command
        try {
            JSONObject jObject = new JSONObject(intent.getExtras().getString("com.parse.Data"));
            Log.i("Receiver", "onReceive - response: "+jObject.toString());

            // If the payload has no int "id", the JSONException is logged and nothing opens.
            int carId = jObject.getInt("id");
            // NEW_TASK is required because the activity is started from a receiver context, not
            // from an Activity.
            detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            detailIntent.putExtra("id", String.valueOf(carId));
            detailIntent.putExtra("loadFull", "true");

            context.startActivity(detailIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
