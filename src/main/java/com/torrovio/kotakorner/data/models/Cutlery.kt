/*
 * Serializable cutlery choice: none, serviettes only, or all.
 */
package com.torrovio.kotakorner.data.models

import kotlinx.serialization.Serializable

@Serializable
enum class Cutlery {
    NONE,
    SERVIETTES,
    ALL
}
