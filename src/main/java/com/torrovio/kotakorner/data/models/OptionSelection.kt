/*
 * Serializable named option that carries a numeric price modifier.
 */
package com.torrovio.kotakorner.data.models

import kotlinx.serialization.Serializable

/**
 * Without SerialName, the keys match the property names exactly; neither field has a default, so
 * decoding needs both.
 */
@Serializable
data class OptionSelection (
    val name: String,
    val priceModifier: Double
)
