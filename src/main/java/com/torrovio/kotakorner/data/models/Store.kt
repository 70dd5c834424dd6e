package com.torrovio.kotakorner.data.models

import com.torrovio.kotakorner.data.mapbox.MapBox
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent from the input: a missing delivery_fee decodes as 20.0 and a
 * missing distanceKm as 0.0.
 */
@Serializable
data class Store(
    @SerialName("store_id")
    val storeId: String,
    val name: String,
    val tel: String,
    val address: String,
    val coordinates: MapBox.Coordinates,
    @SerialName("delivery_fee")
    val deliveryFee: Double = 20.0, // Default to 20.0 if not specified

    var distanceKm: Double = 0.0,
    ) {
    /**
     * Helper function to format delivery fee for UI display.
     * If the fee is zero or less, returns "FREE", otherwise formats as "R20.00"
     */
    fun deliveryFeeDisplay(): String {
        // String.format uses the default locale, so 12.5 may show as R12,50 rather than R12.50.
        return if (deliveryFee <= 0.0) {
            "FREE"
        } else {
            "R${String.format("%.2f", deliveryFee)}"
        }

    }
}
