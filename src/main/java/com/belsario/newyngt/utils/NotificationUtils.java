/*
 * Reports whether the user allows this app's notifications, through NotificationManagerCompat
 * across Android versions.
 */
package com.belsario.newyngt.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Notification helpers.
 */
public class NotificationUtils {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
