package com.torrovio.kotakorner.data.models

enum class PromoType {
    OrderBased, // Applies to the whole order when criteria is met
    ItemBased   // Applies to specific items in an order
}
