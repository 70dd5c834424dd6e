/*
 * Serializable record of one order line: its item id, quantity and optional special requests.
 */
package com.torrovio.kotakorner.data.models

import kotlinx.serialization.Serializable

@Serializable
data class OrderItem(
    val orderItemId: String,
    val orderId: String,
    val itemId: String,
    val quantity: Int,
    val specialRequests: String? = null
)
