/*
 * Reads the device's last known location from the fused location provider and turns it into map
 * coordinates wrapped in a Result. The callback-based request becomes a suspend call, so callers
 * wait for one value. A null location or a provider failure comes back as a failed Result instead
 * of being thrown.
 */
package com.torrovio.kotakorner.data.mapbox

import android.content.Context
import android.location.Location
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class LocationRepo(private val context: Context) {
    private val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)

    suspend fun getCurrentLocation(): Result<MapBox.Coordinates> {
        return try {
            // The coroutine resumes once, either with a non-null location or with an exception
            // that the catch below turns into a failure.
            val location = suspendCancellableCoroutine<Location> { cont ->
                fusedLocationClient.lastLocation
                    .addOnSuccessListener { loc ->
                        if (loc != null) {
                            cont.resume(loc)
                        } else {
                            // The last location can be null when none is cached, so that case
                            // counts as a failure.
                            cont.resumeWithException(Exception("Location is null"))
                        }
                    }
                    .addOnFailureListener { e ->
                        cont.resumeWithException(e)
                    }
            }
            Result.success(
                MapBox.Coordinates(
                    location.latitude,
                    location.longitude
                )
            )
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
