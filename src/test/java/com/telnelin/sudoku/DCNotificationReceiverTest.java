/*
 * Checks DCNotificationReceiver on its own. While today's challenge is not done, a broadcast posts
 * notification 10001 whose tap opens MainActivity with isDCPlay set, and it schedules a next
 * alarm. Once today is saved as done, a second broadcast posts nothing.
 */
package com.telnelin.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;


import app.sudoku.util.GameStore;

import com.telnelin.library.calendarview.CalendarDay;
import com.telnelin.sudoku.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class DCNotificationReceiverTest {

    @Test
    public void remindsOnlyWhileTodaysChallengeIsNotDone() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        // Allows exact alarms in the shadow, so the receiver's scheduling is not refused.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);

        new DCNotificationReceiver().onReceive(context, new Intent());
        Notification notification = shadowOf(notifications).getNotification(10001);
        assertEquals(context.getString(R.string.dc_notification_title), notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("isDCPlay", false));
        assertNotNull(shadowOf(context.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());

        // Clears the first notification, so the size check below sees only what the second
        // broadcast posts.
        notifications.cancelAll();
        GameStore.saveDailyGame(context, CalendarDay.today(), 1, "done");
        new DCNotificationReceiver().onReceive(context, new Intent());
        assertEquals(0, shadowOf(notifications).size());
    }
}
