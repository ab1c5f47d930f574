package com.renvalio.heartsphotocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.renvalio.heartsphotocollage.activities.ActivityCollageMain;
import com.renvalio.heartsphotocollage.activities.ActivitySplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.util.Calendar;

/** Launch: the launcher activity, its folder, its one-time alarm and the timed Start button. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Starts the app as the launcher does and waits for the splash's timed sequence to end. */
    static ActivitySplash launch() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launchIntent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ActivitySplash.class.getName(), launchIntent.getComponent().getClassName());
        ActivityController<ActivitySplash> controller =
                Robolectric.buildActivity(ActivitySplash.class, launchIntent).setup();
        // Sleeps in real time because the splash's delay runs on the wall clock; the test expects
        // the sequence to be over after 6.5 s, and idle then runs what the timer posted to the
        // main looper.
        Thread.sleep(6500);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void launchMakesFolderSchedulesAlarmOnceAndStartOpensEditor() throws Exception {
        ActivitySplash splash = launch();
        Context app = RuntimeEnvironment.getApplication();
        File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
        assertTrue(folder.isDirectory());

        // Today at 19:30 (the seconds of the launch kept) plus three days.
        Calendar today1930 = Calendar.getInstance();
        today1930.set(Calendar.HOUR_OF_DAY, 19);
        today1930.set(Calendar.MINUTE, 30);
        today1930.set(Calendar.SECOND, 0);
        today1930.set(Calendar.MILLISECOND, 0);
        long stored = app.getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE).getLong("next_alarm_time", 0);
        // Taking stored % 60000 away drops the seconds and milliseconds kept from the launch
        // moment. For example, 19:30:42.100 three days on becomes 19:30:00.000 and equals
        // today1930 plus 259200000 ms.
        assertEquals(today1930.getTimeInMillis() + 3 * 24 * 3600 * 1000L, stored - stored % 60000);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // getNextScheduledAlarm takes the alarm out of the shadow's queue, so the queue is empty
        // afterwards.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm fires exactly at the time stored in preferences.
        assertEquals(stored, alarm.getTriggerAtMs());

        View start = splash.findViewById(R.id.splash_continue_button);
        // The Start button is visible only once the timed sequence has ended.
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(ActivityCollageMain.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        launch();
        // The second launch finds the stored time and schedules no new alarm, so the emptied queue
        // stays empty.
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void leavingBeforeTheTimerEndsDoesNotCrash() throws Exception {
        final Throwable[] thrown = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Records an exception thrown on any thread, such as a timer firing after the activity is
        // gone.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
        try {
            ActivityController<ActivitySplash> controller = Robolectric.buildActivity(ActivitySplash.class).setup();
            controller.get().onBackPressed();
            // Takes the activity fully down before its timer would end.
            controller.pause().stop().destroy();
            // Waits past the splash's delay so that any pending timer has the chance to fire.
            Thread.sleep(6500);
        } finally {
            // Restores the earlier handler so later tests keep the usual handling.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertNull(thrown[0]);
    }
}
