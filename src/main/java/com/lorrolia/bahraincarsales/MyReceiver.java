package com.lorrolia.bahraincarsales;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/*
This class is the BroadcastReceiver class,
this class is responsible on showing notification for a new car added

 */
@SuppressLint("NewApi") public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("MyReceiver", "data received");

        //whenever a push comes , so first pull the extra parameters of the push command
        try {
            // The push payload is a JSON string under "com.parse.Data". It must hold an int "id"
            // and a string "name", or no notification is shown.
            JSONObject jObject = new JSONObject(intent.getExtras().getString("com.parse.Data"));
            Log.i("MyReceiver", "response: "+jObject.toString());

            // Build and show the notification on the main thread
            Handler h = new Handler(Looper.getMainLooper());
            // The notification is built on the main looper, and the parsed payload and context are
            // captured from onReceive.
            h.post(new Runnable() { // This thread runs in the UI
                @Override
                public void run() {
                    NotificationManager notificationManager = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    try {
                        // Notification that opens the detail of the new car
                        int carId = jObject.getInt("id");
                        String name=jObject.getString("name");
                        String message= "There's a new car added by "+name+", go check it out !";
                        Intent intent = new Intent(context, DetailActivity.class);
                        intent.putExtra("id", String.valueOf(carId));
                        intent.putExtra("loadFull", "true");

                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Each notification gets a unique action, so its PendingIntent is
                        // distinct. Without it, request code 0 and FLAG_UPDATE_CURRENT would
                        // rewrite the car id of earlier notifications.
                        intent.setAction(Long.toString(System.currentTimeMillis()));
                        System.out.print("MyReceiver"+carId);
                        Resources res = context.getResources();
                        PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        Notification.Builder n = new Notification.Builder(context);

                        n.
                         setAutoCancel(true)
                                .setDefaults(Notification.DEFAULT_ALL)
                        .setWhen(System.currentTimeMillis())
                        .setContentTitle("New Car")
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setTicker("new car added")
                        .setContentTitle(res.getString(R.string.app_name))
                        .setContentText(message).setContentIntent(pi);

                        // Post a notification.
                        Notification notification = n.build();

                        // The time-based product is cut to its low 32 bits, which gives a new id
                        // for each push. Later notifications are added instead of replacing
                        // earlier ones.
                        notificationManager.notify((int) (System.currentTimeMillis() * 384734), notification);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
