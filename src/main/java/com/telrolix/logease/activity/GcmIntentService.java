package com.telrolix.logease.activity;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import com.telrolix.logease.R;

/**
 * Receives the push messages (action com.google.android.c2dm.intent.RECEIVE). No push service is
 * rebuilt: a test or the platform delivers the intent. A message sets new_flag, which the next
 * start of ActivitySplash saves as "new" = "1", and posts a notification that opens the app.
 */
public class GcmIntentService extends IntentService {

    public static int new_flag;

    private static final String CHANNEL_ID = "news";
    private static final int NOTIFICATION_ID = 1;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        new_flag = 1;
        String message = intent == null ? null : intent.getStringExtra("message");
        if (message == null) {
            message = "News update";
        }
        sendNotification(message);
    }

    private void sendNotification(String msg) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "News", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, ActivitySplash.class), flags);
        builder.setSmallIcon(R.drawable.new_news)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(msg)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
