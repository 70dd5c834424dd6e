package com.torrovio.kotakorner.data.models

import kotlinx.serialization.Serializable

@Serializable
data class Address(
    var label: String = "My Home",
    val street: String,
    var flat: String = "",
    val suburb: String,
    val city: String,
    val postalCode: String
) {
    /**
     * Declared in the body, not the constructor, so every Address gets this country and equals,
     * hashCode and copy ignore it.
     */
    val country: String = "South Africa"

    // City and postal code form one part; the postal code is left out when blank.
    val fullAddress: String
        get() = listOf(street.takeIf { it.isNotBlank() }, flat.takeIf { it.isNotBlank() }, suburb.takeIf { it.isNotBlank()  }, city.takeIf { it.isNotBlank() }?.let { cityPart -> postalCode.takeIf { it.isNotBlank() }?.let { "$cityPart $it" } ?: cityPart })
            .filterNotNull()
            .joinToString(", ")
}
