/*
 * Posts order notifications and tracks whether the app may show them, caching system state in
 * public mutable flags on an application-scoped singleton. createNotificationChannels should run
 * before sendOrderUpdateNotification, because the notification targets the "order_updates" channel
 * registered there. enableNotifications and updateNotificationSettings both refresh
 * NOTIFICATIONS_ENABLED from NotificationManagerCompat. enableNotifications also sends the user to
 * the system settings screen when PermissionsManager reports the permission granted but
 * notifications are still off.
 */
package com.torrovio.kotakorner.common.utils

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.torrovio.kotakorner.common.R
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NotificationManager @Inject constructor(@ApplicationContext private val context: Context){
    private val notificationManager: android.app.NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
    var VIBRATION_ENABLED = false

    var NOTIFICATIONS_ENABLED = false
    var LOCKSCREEN_NOTIFICATIONS_ENABLED = false
    var FLOATING_NOTIFICATIONS_ENABLED = false
    var PERMANENT_NOTIFICATIONS_ENABLED = false
    var SOUND_ENABLED = false


    fun sendOrderUpdateNotification() {
        val notification = NotificationCompat.Builder(context, "order_updates")
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setContentTitle("Order Update")
            .setContentText("Your order is on the way!")
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .build()

        // The fixed id 1 means each call replaces the previous order notification instead of
        // stacking a new one.
        notificationManager.notify(1, notification)
    }

    /**
     * Returns the state read before the settings screen opens, so it stays false even if the user
     * then turns notifications on; callers must check again later, for example through
     * updateNotificationSettings.
     */
    fun enableNotifications(): Boolean {
        NOTIFICATIONS_ENABLED = NotificationManagerCompat.from(context)
            .areNotificationsEnabled()
        if (!NOTIFICATIONS_ENABLED && PermissionsManager.NOTIFICATIONS_ALLOWED) {
            longToast(
                context,
                "Turn on notifications in your settings."
            )

            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            // Started from the application context, so a new task is required
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
        if (NOTIFICATIONS_ENABLED) { shortToast(context, "Notifications turned on.") }
        return NOTIFICATIONS_ENABLED
    }

    fun createNotificationChannels() {
        val orderChannel = android.app.NotificationChannel(
            "order_updates", "Order Updates", android.app.NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            description = "Get notified about your order status."
        }

        val promoChannel = android.app.NotificationChannel(
            "promo_channel", "Promotions", android.app.NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = "Receive special promotions and discounts."
        }

        notificationManager.createNotificationChannels(listOf(orderChannel, promoChannel))
    }

    fun updateNotificationSettings(channelID: String) {
        NOTIFICATIONS_ENABLED = NotificationManagerCompat.from(context).areNotificationsEnabled()
        val channel = notificationManager.getNotificationChannel(channelID)
        // The elvis binds tighter than the comparison, so an unknown channel ID counts as
        // importance 0 and sound is off. Sound counts as on at IMPORTANCE_DEFAULT or higher. As
        // created, "order_updates" qualifies while "promo_channel" at IMPORTANCE_LOW does not.
        SOUND_ENABLED = channel?.importance ?: 0 >= android.app.NotificationManager.IMPORTANCE_DEFAULT
    }
}
