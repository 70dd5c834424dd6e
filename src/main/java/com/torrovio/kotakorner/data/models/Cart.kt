/*
 * A user's cart; totalPrice is stored as given, not computed from items.
 */
package com.torrovio.kotakorner.data.models

data class Cart(
    val cartId: String,
    val userId: String,
    val items : List<CartItem> = emptyList(),
    val totalPrice: Double
)
