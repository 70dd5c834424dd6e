/*
 * Hilt-enabled application class. At startup it creates the notification channels through the
 * injected NotificationManager.
 */
package com.torrovio.kotakorner

import android.app.Application
import com.torrovio.kotakorner.common.utils.NotificationManager
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp(Application::class)
class MyApplication : Hilt_MyApplication() {
    @Inject
    lateinit var notificationManager: NotificationManager

    override fun onCreate() {
        // Hilt injects fields inside super.onCreate(), so notificationManager may only be read
        // after this call.
        super.onCreate()
        // sendOrderUpdateNotification posts to these channels
        notificationManager.createNotificationChannels()
    }
}
