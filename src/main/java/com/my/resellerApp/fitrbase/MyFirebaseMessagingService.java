/*
 * Handles incoming push messages. When a message has a notification part, it picks a click action,
 * preferring the notification's own over a click_action entry in the data map. It then posts a
 * local notification that reopens MainActivity with that value in its extras. Messages without a
 * notification part are only logged.
 */
package com.my.resellerApp.fitrbase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.my.resellerApp.MainActivity;
import com.my.resellerApp.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Firebase calls this for data messages, and for notification messages only while the app is
     * in the foreground. A notification message received in the background is shown by the system
     * and does not reach this method.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.v("FFCCm","remoteMessage=11=>>"+remoteMessage);
        if (remoteMessage != null) {
            Log.v("FFCCm","remoteMessage: "+remoteMessage.getData());
            Log.v("FFCCm","remoteMessage: "+remoteMessage.getNotification());

            // Only this branch builds a notification; a data-only message ends after the logging
            // above.
            if (null != remoteMessage.getNotification()) {
                Log.v("FFCCm","From: " + remoteMessage.getNotification().getTitle());
                Log.v("FFCCm","From: " + remoteMessage.getNotification().getTag());
                Log.v("FFCCm","From: " + remoteMessage.getNotification().getBody());
                Log.v("FFCCm","From: " + remoteMessage.getNotification().getClickAction());

                String click_action = null;

                // A missing key gives null, and any exception here is swallowed, which also leaves
                // click_action null.
                try {
                    click_action = remoteMessage.getData().get("click_action");
                }catch (Exception e){}

                // The notification's own click action takes precedence over the data payload
                try {
                    if(remoteMessage.getNotification().getClickAction()!=null)
                        click_action = remoteMessage.getNotification().getClickAction();
                }catch (Exception e){}

                genarateNotification(MyFirebaseMessagingService.this, remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), click_action);
            }
        }

    }

    private void genarateNotification(Context mContext, String title, String msg, String click_action) {
        Intent intent = new Intent(mContext, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("click_action", click_action);
        intent.putExtras(bundle);
        // NEW_TASK is needed to start an activity from a service context. CLEAR_TASK drops the
        // existing task so that MainActivity becomes its only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // With a fixed request code of 0, every notification resolves to the same PendingIntent
        // slot. UPDATE_CURRENT gives that slot this push's extras; ONE_SHOT lets it fire only once;
        // IMMUTABLE states the mutability that Android 12+ asks for.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The same id is given to the builder and to the channel created below, so on Android 8
        // and later the notification lands in that channel.
        String default_notification_channel_id = getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
                .setChannelId(default_notification_channel_id)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with this id does not reset its importance,
            // so the importance set here only takes effect the first time.
            NotificationChannel channel = new NotificationChannel(default_notification_channel_id,
                    "CHANNEL_NAME",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        // A fixed id of 0 makes each new notification from this method replace the previous one
        // instead of stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
