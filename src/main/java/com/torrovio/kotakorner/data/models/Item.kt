/*
 * Abstract serializable base for menu items; only price is mutable.
 */
package com.torrovio.kotakorner.data.models

import kotlinx.serialization.Serializable

@Serializable
abstract class Item {
    abstract val itemId: String
    abstract val name: String
    abstract val description: String
    abstract val category: Category
    abstract var price: Double
    /**
     * Null means the item has no image.
     */
    abstract val imageUrl: String?
}
