/*
 * Describes a timed percentage discount that is either order-wide or tied to one item, with an
 * optional minimum order value.
 */
package com.torrovio.kotakorner.data.models

import java.time.LocalDateTime

data class Promotion(
    val promotionId: String,
    val name: String,
    val description: String,
    val discountPercentage: Double,
    val startDate: LocalDateTime,
    val endDate: LocalDateTime,
    val promoType: PromoType,
    val appliesToItem: String? = null,
    val minimumOrderValue: Double? = null
)
