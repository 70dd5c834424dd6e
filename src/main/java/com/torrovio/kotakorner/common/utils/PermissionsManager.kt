/*
 * Lists the runtime permissions the app requires and checks them against an activity. GPS_ALLOWED
 * and NOTIFICATIONS_ALLOWED are not assigned in this object, and NotificationManager reads
 * NOTIFICATIONS_ALLOWED.
 */
package com.torrovio.kotakorner.common.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionsManager {
    var GPS_ALLOWED = false
    var NOTIFICATIONS_ALLOWED = false

    /**
     * Built once at object initialisation; POST_NOTIFICATIONS is added only on API 33 and above,
     * where it is a runtime permission.
     */
    val REQUIRED_PERMISSIONS = mutableListOf(Manifest.permission.ACCESS_FINE_LOCATION).apply {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            add(Manifest.permission.POST_NOTIFICATIONS)
        }
    }.toTypedArray()


    /**
     * A single denied permission makes this false.
     */
    fun hasAllPermissions(activity: Activity): Boolean {
        return REQUIRED_PERMISSIONS.all { permission ->
            ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
        }
    }
}
