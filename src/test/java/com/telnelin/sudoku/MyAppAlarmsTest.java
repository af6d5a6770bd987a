/*
 * Checks that starting the app leaves alarms set for both reminder receivers and for no other
 * receiver.
 */
package com.telnelin.sudoku;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyAppAlarmsTest.ExactAlarmsApp.class)
public class MyAppAlarmsTest {

    /** The app as it starts on a device that lets it set exact alarms. */
    public static class ExactAlarmsApp extends MyApp {
        @Override
        public void onCreate() {
            // Comes before super.onCreate so exact alarms are already allowed when MyApp's own
            // startup runs.
            ShadowAlarmManager.setCanScheduleExactAlarms(true);
            super.onCreate();
        }
    }

    @Test
    public void startLeavesBothReminderAlarmsSet() {
        Context context = RuntimeEnvironment.getApplication();
        Set<String> receivers = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Reads the receiver class out of each alarm's PendingIntent; the set drops repeats,
            // so several alarms for one receiver count once.
            receivers.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        Set<String> expected = new HashSet<>();
        expected.add(DailyNotificationReceiver.class.getName());
        expected.add(DCNotificationReceiver.class.getName());
        // Equal sets mean each of the two receivers has at least one alarm and no alarm targets
        // anything else.
        assertEquals(expected, receivers);
    }
}
