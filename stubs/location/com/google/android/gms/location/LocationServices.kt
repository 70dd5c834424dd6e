// Stand-in for Google Play services' fused location provider (a device service that can't be had
// here): only the members the app calls. It answers from Android's own LocationManager, which
// Robolectric provides, through the real play-services-tasks Task.
package com.google.android.gms.location

import android.content.Context

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
        FusedLocationProviderClient(context)
}
