package com.torrovio.kotakorner.data.models

import kotlinx.serialization.Serializable

/**
 * A placed order; its lines are OrderItems carrying this orderId.
 */
@Serializable
data class Order(
    val orderId: String,
    val userId: String,
    val items: List<OrderItem> = emptyList(),
    val status: OrderStatus = OrderStatus.PENDING
)
