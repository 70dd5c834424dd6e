/*
 * Serializable record tying an item to a store, with a flag marking it special.
 */
package com.torrovio.kotakorner.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName maps each property to a snake_case key; no property has a default, so decoding needs
 * all three keys.
 */
@Serializable
data class MenuItem (
    @SerialName("store_id")
    val storeId: String,
    @SerialName("item_id")
    val itemId: String,
    @SerialName("is_special")
    val isSpecial: Boolean,
)
