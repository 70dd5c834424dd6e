/*
 * Serializable drink choices, with NONE meaning no drink.
 */
package com.torrovio.kotakorner.data.models

import kotlinx.serialization.Serializable

@Serializable
enum class Drink {
    NONE, APPLE_HENTJIES,ORANGE_HENTJIES,APPLETISER
}
