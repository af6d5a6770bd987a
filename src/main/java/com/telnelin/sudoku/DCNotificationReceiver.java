/*
 * Handles the evening daily-challenge alarm. Each delivery first schedules the next alarm at
 * GameStore's next evening time. Then, unless today's daily game status is "done", it posts a
 * notification that opens MainActivity for the daily challenge. The alarm's targetTime is carried
 * into the notification's intent and into the logged events. Because the alarm is re-armed before
 * the status check, the chain continues even on days when no notification is shown.
 */
package com.telnelin.sudoku;

import app.sudoku.util.EventLogger;
import app.sudoku.util.GameStore;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.telnelin.library.calendarview.CalendarDay;
import com.telnelin.sudoku.ui.MainActivity;

public class DCNotificationReceiver extends BroadcastReceiver {
    /**
     * The channel ID and name match those in DailyNotificationReceiver, so both receivers post to
     * the same channel.
     */
    private final String channelId = "dailyNotificationChannelID";
    private final String channelName = "dailyNotificationChannel";
    /**
     * Same ID that DailyNotificationReceiver uses; notify with an existing ID replaces the
     * notification already showing.
     */
    private int notificationId = 10001;

    private Notification buildNotification(Context context, long targetTime) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setContentTitle(context.getString(R.string.dc_notification_title));
        builder.setContentText(context.getString(R.string.dc_notification_content));
        builder.setSmallIcon(R.drawable.ic_puzzle_white_24dp);
        builder.setAutoCancel(true);
        builder.setChannelId(channelId);

        // The extras mark the launch as coming from a notification and as a daily-challenge play.
        // CLEAR_TOP closes any activities above an existing MainActivity in the task.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("isDCPlay", true);
        intent.putExtra("isFromNotification", true);
        intent.putExtra("targetTime", targetTime);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent;
        // Request code 102 keeps this PendingIntent separate from DailyNotificationReceiver's code
        // 101, because extras are ignored when PendingIntents are matched. FLAG_UPDATE_CURRENT
        // refreshes the targetTime of an existing one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(
                    context,
                    102,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );
        } else {
            pendingIntent = PendingIntent.getActivity(
                    context,
                    102,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
        }

        builder.setContentIntent(pendingIntent);
        return builder.build();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Falls back to the current time when the intent has no targetTime, and logs the received
        // event only when it has one.
        long targetTime = System.currentTimeMillis();
        if (intent != null && intent.hasExtra("targetTime")){
            targetTime = intent.getLongExtra("targetTime", System.currentTimeMillis());
            EventLogger.logNotificationReceived(targetTime);
        }

        // Reset alarm for the next session
        long nextAlarmTime = GameStore.getNextEveningTime();
        Intent nextAlarmIntent = new Intent(context, DCNotificationReceiver.class);
        nextAlarmIntent.putExtra("targetTime", nextAlarmTime);

        PendingIntent nextAlarmPendingIntent;
        // Request code 0 with this receiver's component matches the PendingIntent that MyApp
        // creates, so FLAG_UPDATE_CURRENT reuses it with the new targetTime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            nextAlarmPendingIntent = PendingIntent.getBroadcast(
                    context,
                    0,
                    nextAlarmIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );
        } else {
            nextAlarmPendingIntent = PendingIntent.getBroadcast(
                    context,
                    0,
                    nextAlarmIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
        }

        // RTC_WAKEUP reads the time as wall-clock milliseconds and wakes the device. The set event
        // is logged only when the AlarmManager service was obtained.
        AlarmManager nextAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (nextAlarmManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Without exact-alarm permission on S and later, the next alarm is set inexact.
                if (nextAlarmManager.canScheduleExactAlarms()) {
                    nextAlarmManager.setExact(
                            AlarmManager.RTC_WAKEUP,
                            nextAlarmTime,
                            nextAlarmPendingIntent
                    );
                } else {
                    nextAlarmManager.set(AlarmManager.RTC_WAKEUP, nextAlarmTime, nextAlarmPendingIntent);
                }
            } else {
                nextAlarmManager.setExact(
                        AlarmManager.RTC_WAKEUP,
                        nextAlarmTime,
                        nextAlarmPendingIntent
                );
            }
            EventLogger.logNotificationSet(nextAlarmTime);
        }

        // The status is checked after re-arming, so a finished challenge suppresses only today's
        // notification.
        String dcGameStatus = GameStore.getDailyGameValue(context, CalendarDay.today(), "dcGameStatus", "");
        if ("done".equals(dcGameStatus)){
            return;
        }

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Channels exist only from O on, and creating a channel whose ID already exists does
            // not add a second one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(
                        channelId,
                        channelName,
                        NotificationManager.IMPORTANCE_HIGH
                );
                notificationManager.createNotificationChannel(notificationChannel);
            }

            Notification notification = buildNotification(context, targetTime);
            notificationManager.notify(notificationId, notification);
            EventLogger.logNotificationShow(targetTime, "dc_notification_content");
        }
    }
}
