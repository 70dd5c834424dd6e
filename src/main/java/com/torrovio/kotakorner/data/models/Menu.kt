/*
 * Holds one store's menu as serializable data keyed by store_id.
 */
package com.torrovio.kotakorner.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Menu(
    @SerialName("store_id") val storeId: String,
    @SerialName("menu_items") val menuItems: List<MenuItem> = emptyList(),
)
