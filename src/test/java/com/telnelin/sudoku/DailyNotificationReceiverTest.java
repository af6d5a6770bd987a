/*
 * Tests the reminder receiver by calling its onReceive directly under Robolectric, then reading
 * the shadow notification and alarm managers. Setup allows exact alarms and cancels every alarm
 * the app's start already armed. After that, the only scheduled alarm is the one the receiver
 * arms. One test checks the posted notification and its tap intent. The other moves the default
 * time zone so the local hour is known, then checks which slot the next alarm lands on.
 */
package com.telnelin.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;


import com.telnelin.sudoku.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DailyNotificationReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void allowExactAlarms() {
        // Set before the receiver runs, so the shadow alarm manager reports exact alarms as
        // allowed.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // Only the alarm that the receiver arms counts here, not those that the app's start armed.
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            alarms.cancel(alarm.operation);
        }
    }

    @After
    public void restoreZone() {
        // The default zone is process-wide and the slot test changes it; without restoring it,
        // later tests would see a shifted local time.
        TimeZone.setDefault(zone);
    }

    /**
     * Runs one delivery with a targetTime of 1 and returns the alarm that the shadow reports as
     * next due.
     */
    private ShadowAlarmManager.ScheduledAlarm receive() {
        new DailyNotificationReceiver().onReceive(context,
                new Intent(context, DailyNotificationReceiver.class).putExtra("targetTime", 1L));
        return shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
    }

    @Test
    public void postsTheReminderThatOpensMainAndArmsTheNextAlarm() {
        ShadowAlarmManager.ScheduledAlarm next = receive();

        // Reads the notification posted under id 10001.
        Notification notification = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(10001);
        assertEquals(context.getString(R.string.notification_title),
                notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("dailyNotificationChannelID", notification.getChannelId());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("isFromNotification", false));

        Intent alarm = shadowOf(next.operation).getSavedIntent();
        assertEquals(DailyNotificationReceiver.class.getName(), alarm.getComponent().getClassName());
        // The armed alarm's intent carries, as targetTime, the exact time the alarm is set to fire
        // at.
        assertEquals(next.triggerAtTime, alarm.getLongExtra("targetTime", 0));
    }

    @Test
    public void nextReminderIsTheComingNoonOrSixPm() {
        // {local hour now, hour of the next reminder}
        int[][] cases = {{9, 12}, {14, 18}, {19, 12}};
        for (int[] c : cases) {
            long now = System.currentTimeMillis();
            // Epoch milliseconds count from UTC, so this is the current UTC hour.
            int utcHour = (int) (now / 3600000L % 24);
            // Zone offset that makes the local hour c[0], kept in 0..23 because Java's % can be
            // negative; offsets over 12 become negative zones. Example: UTC hour 20 and wanted
            // hour 9 give (-11 % 24 + 24) % 24 = 13, so GMT-11, and 20 - 11 = 9.
            int offset = ((c[0] - utcHour) % 24 + 24) % 24;
            TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (offset > 12 ? "-" + (24 - offset) : "+" + offset)));

            long at = receive().triggerAtTime;
            // Created after the zone change, so the calendar reads the trigger time in the zone
            // just set.
            Calendar slot = Calendar.getInstance();
            slot.setTimeInMillis(at);
            assertEquals(c[1], slot.get(Calendar.HOUR_OF_DAY));
            assertEquals(0, slot.get(Calendar.MINUTE));
            // The next reminder must be in the future and less than a day ahead.
            assertTrue("at " + c[0] + "h", at > now && at - now < 86400000L);
        }
    }
}
