/*
 * Puts an unread count on the app's launcher icon in two ways at once. It sends a
 * BADGE_COUNT_UPDATE broadcast naming the package and its launcher activity, and it posts a
 * low-importance notification carrying the number. The fixed notification id makes each call
 * replace or cancel the previous badge notification.
 */
package com.aldemex.fxj.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * 桌面图标角标
 */
public class BadgeUtil {

    /**
     * One fixed id, so every call updates or cancels the same notification instead of stacking new
     * ones.
     */
    private static final int BADGE_NOTIFY_ID = 900;
    private static final String BADGE_CHANNEL_ID = "badge";

    /**
     * Shows count on the launcher icon: the BADGE_COUNT_UPDATE broadcast that launchers listen for
     * (package and launcher activity), plus a notification with that number and the given small
     * icon, which is where newer launchers take their badge from. count 0 clears both.
     */
    public static void setBadgeCount(Context context, int count, int iconResId) {
        // Negative counts are clamped, so -3 behaves like 0 and clears the badge.
        count = Math.max(0, count);
        // Stays empty when the package has no launch intent or the intent has no component; the
        // broadcast still goes out with that empty class name.
        String launcherClass = "";
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            ComponentName component = launch.getComponent();
            if (component != null) {
                launcherClass = component.getClassName();
            }
        }
        Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        badgeIntent.putExtra("badge_count", count);
        badgeIntent.putExtra("badge_count_package_name", context.getPackageName());
        badgeIntent.putExtra("badge_count_class_name", launcherClass);
        context.sendBroadcast(badgeIntent);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Zero removes the notification and the badge it produced; the broadcast above has already
        // carried 0.
        if (count == 0) {
            manager.cancel(BADGE_NOTIFY_ID);
            return;
        }
        Notification.Builder builder;
        // From Android 8.0 a notification needs a channel; creating one with an existing id reuses
        // it, so this runs on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(BADGE_CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(true);
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, BADGE_CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(iconResId)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setNumber(count)
                .setAutoCancel(true);
        // Without a launch intent the notification has no tap action; with one, a tap opens the
        // app and setAutoCancel removes the notification.
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(BADGE_NOTIFY_ID, builder.build());
    }
}
