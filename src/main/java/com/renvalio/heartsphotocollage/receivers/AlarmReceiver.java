/*
 * Turns the reminder alarm's broadcast into a notification that opens the splash screen when
 * tapped and then clears itself.
 */
package com.renvalio.heartsphotocollage.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvalio.heartsphotocollage.R;
import com.renvalio.heartsphotocollage.activities.ActivitySplash;

/**
 * Receives the reminder alarm that the splash schedules and posts a notification that opens the app.
 */
public class AlarmReceiver extends BroadcastReceiver {
    /**
     * The id is fixed, so a later alarm replaces a notification still showing instead of adding a
     * second one.
     */
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        // With request code 0 and no flags, a matching PendingIntent that already exists is
        // reused.
        PendingIntent openApp = PendingIntent.getActivity(context, 0,
                new Intent(context, ActivitySplash.class), 0);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Make a new collage today!")
                .setAutoCancel(true)
                .setContentIntent(openApp)
                .build();
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with the same id updates any notification from this receiver that is still
        // shown.
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
