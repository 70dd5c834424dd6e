package com.torrovio.kotakorner.data.models

import kotlinx.serialization.Serializable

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
     * Adds the size, bread, sauce and drink modifiers to price, e.g. 40 + 5 + 0 + 10 + 15 = 70.
     */
    fun computeTotalPrice(): Double {
        var total = price // base price

        // Add modifiers
        total += selectedMealOptions.size.priceModifier
        total += selectedMealOptions.breadType.priceModifier
        total += selectedMealOptions.sauce.priceModifier
        total += selectedMealOptions.drink.priceModifier

        return total
    }

    // Recompute total price and store it
    fun updatePrice() {
        // After this, price holds the total, which later calls treat as the base.
        price = computeTotalPrice()
    }
}
