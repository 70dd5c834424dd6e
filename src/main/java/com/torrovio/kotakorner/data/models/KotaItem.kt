package com.torrovio.kotakorner.data.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class KotaItem(
    override val itemId: String,
    override val name: String,
    override val description: String,
    override var price: Double,
    override val category: Category = Category.KOTA,
    override val imageUrl: String? = null,
    var selectedMealOptions: MealOptionsBundle,

) : Item() {
    /**
     * The price the item was made with, before any modifiers; updatePrice never changes it.
     */
    @Transient
    private val basePrice = price

    /**
     * Adds the size, bread, sauce and drink modifiers to basePrice, e.g. 40 + 5 + 0 + 10 + 15 = 70.
     */
    fun computeTotalPrice(): Double {
        var total = basePrice

        // Add modifiers
        total += selectedMealOptions.size.priceModifier
        total += selectedMealOptions.breadType.priceModifier
        total += selectedMealOptions.sauce.priceModifier
        total += selectedMealOptions.drink.priceModifier

        return total
    }

    // Recompute total price and store it
    fun updatePrice() {
        // price holds the total; each call starts again from basePrice.
        price = computeTotalPrice()
    }
}
