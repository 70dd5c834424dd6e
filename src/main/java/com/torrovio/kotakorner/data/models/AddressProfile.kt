/*
 * Serializable holder for a user's addresses, starting with an empty list.
 */
package com.torrovio.kotakorner.data.models

import kotlinx.serialization.Serializable

@Serializable
data class AddressProfile(
    val addresses: List<Address> = emptyList()
)
