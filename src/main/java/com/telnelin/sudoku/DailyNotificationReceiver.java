/*
 * Handles the daily session alarm. Each delivery re-arms the alarm for GameStore's next session
 * time and then posts a notification that opens MainActivity, without checking any game status. It
 * follows the same path as DCNotificationReceiver but uses a different time source and content
 * request code 101. It also calls NotificationSetup.prepare before creating the channel.
 */
package com.telnelin.sudoku;

import compat.NotificationSetup;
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

import com.telnelin.sudoku.ui.MainActivity;

public class DailyNotificationReceiver extends BroadcastReceiver {
    private final String channelId = "dailyNotificationChannelID";
    /**
     * Public and non-final, so other code can read or change the name used when the channel is
     * created.
     */
    public  static String channelName = "dailyNotificationChannel";
    /**
     * Equal to the ID DCNotificationReceiver posts with, so the newer of the two notifications
     * replaces the older one.
     */
    private final int notificationId = 10001;

    private Notification buildNotification(Context context, long targetTime) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setContentTitle(context.getString(R.string.notification_title));
        builder.setContentText(context.getString(R.string.notification_content));
        builder.setSmallIcon(R.drawable.ic_puzzle_white_24dp);
        builder.setAutoCancel(true);
        builder.setChannelId(channelId);

        // There is no isDCPlay extra here, so MainActivity receives only the notification flag and
        // the target time.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("isFromNotification", true);
        intent.putExtra("targetTime", targetTime);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent;
        // Request code 101 keeps this content intent apart from the code-102 one, since both
        // target MainActivity and extras do not count when PendingIntents are matched.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(
                    context,
                    101,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );
        } else {
            pendingIntent = PendingIntent.getActivity(
                    context,
                    101,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
        }

        builder.setContentIntent(pendingIntent);
        return builder.build();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // When no targetTime extra is present, the current time is used and the received event is
        // not logged.
        long targetTime = System.currentTimeMillis();
        if (intent != null && intent.hasExtra("targetTime")){
            targetTime = intent.getLongExtra("targetTime", System.currentTimeMillis());
            EventLogger.logNotificationReceived(targetTime);
        }

        // Reset alarm for the next session
        long nextAlarmTime = GameStore.getNextSessionTime();
        // This Intent with request code 0 matches the PendingIntent that MyApp looks up with
        // FLAG_NO_CREATE, so while this one exists MyApp skips scheduling its own.
        Intent nextAlarmIntent = new Intent(context, DailyNotificationReceiver.class);
        nextAlarmIntent.putExtra("targetTime", nextAlarmTime);

        PendingIntent nextAlarmPendingIntent;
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

        // RTC_WAKEUP reads nextAlarmTime as wall-clock milliseconds and wakes the device. The set
        // event is logged only if the AlarmManager was available.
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

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Runs before the channel is created, and only on O and later.
                NotificationSetup.prepare();
                NotificationChannel notificationChannel = new NotificationChannel(
                        channelId,
                        channelName,
                        NotificationManager.IMPORTANCE_HIGH
                );
                notificationManager.createNotificationChannel(notificationChannel);
            }

            Notification notification = buildNotification(context, targetTime);
            notificationManager.notify(notificationId, notification);
            EventLogger.logNotificationShow(targetTime, "notification_content");
        }
    }
}
