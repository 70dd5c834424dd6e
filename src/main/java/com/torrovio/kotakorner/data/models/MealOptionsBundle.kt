/*
 * Groups one meal's chosen options into one serializable record, where spicyLevel and cutlery stay
 * plain strings.
 */
package com.torrovio.kotakorner.data.models

import kotlinx.serialization.Serializable

@Serializable
data class MealOptionsBundle(
    var size: OptionSelection,
    var breadType: OptionSelection,
    var sauce: OptionSelection,
    var spicyLevel: String,
    var drink: OptionSelection,
    var cutlery: String
)
