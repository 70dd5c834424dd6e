package com.torrovio.kotakorner.data.models

import kotlinx.serialization.Serializable

/**
 * Serialized by name; NONE is an explicit choice rather than a null.
 */
@Serializable
enum class Sauce {
    NONE, // Use this when no sauce is preferred
    TOMATO_SAUCE,
    VINEGAR,
    ATCHAR,
    PERI_PERI,
    THOUSAND_ISLAND
}
