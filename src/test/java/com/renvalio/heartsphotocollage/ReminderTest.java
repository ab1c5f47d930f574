/*
 * Checks the daily reminder path: after the app is launched, the alarm it scheduled is fired by
 * hand, and the receiver must post exactly one notification titled with the app name whose tap
 * intent targets ActivitySplash.
 */
package com.renvalio.heartsphotocollage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.renvalio.heartsphotocollage.activities.ActivitySplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Reminder: the splash's alarm reaches AlarmReceiver, whose notification opens the app. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void firedAlarmPostsNotificationThatOpensSplash() throws Exception {
        LaunchTest.launch();
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The next scheduled alarm is taken to be the one set during the launch above.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Firing the alarm only queues the broadcast, so the main looper is idled to run the
        // receiver before notifications are counted.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // contentIntent is a PendingIntent, and its shadow keeps the wrapped intent so its
        // component can be read.
        assertEquals(ActivitySplash.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
