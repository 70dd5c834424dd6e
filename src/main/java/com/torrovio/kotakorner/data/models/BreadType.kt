/*
 * Serializable choice between white and brown bread.
 */
package com.torrovio.kotakorner.data.models

import kotlinx.serialization.Serializable

@Serializable
enum class BreadType {
    WHITE,
    BROWN
}
