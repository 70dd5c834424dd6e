/*
 * One cart line linking a cart to an item, with quantity and optional requests.
 */
package com.torrovio.kotakorner.data.models

data class CartItem(
    val cartItemId: String,
    val cartId: String,
    val itemId: String,
    val quantity: Int,
    val specialRequests: String? = null
)
