/*
 * Describes a user account as a serializable data class, mapping property names to snake_case keys
 * and passing the phone number and creation time through custom serializers.
 */
package com.torrovio.kotakorner.data.models

import com.torrovio.kotakorner.data.serializers.InstantSerializer
import com.torrovio.kotakorner.data.serializers.PhoneNumberSerializer
import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * By default, keys for properties with defaults may be absent on decode, while createdAt has no
 * default, so its key must be present even when null.
 */
@Serializable
data class User(
    @SerialName("user_id")
    val userId: String,
    val username: String,
    @Serializable(with = PhoneNumberSerializer::class)
    @SerialName("cell")
    val phoneNumber: PhoneNumber? = null,
    val email: String,
    @SerialName("address_profile")
    val addressProfile: AddressProfile? = null,
    @SerialName("order_history")
    val orderHistory: List<Order> = emptyList(),
    @SerialName("preferred_store_id")
    var preferredStoreId: String? = null,
    @Serializable(with = InstantSerializer::class)
    @SerialName("created_at")
    val createdAt: Instant?,
)
