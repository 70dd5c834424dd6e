/*
 * Serializable onboarding state that pairs a user stage with an address profile.
 */
package com.torrovio.kotakorner.data.models

import kotlinx.serialization.Serializable

/**
 * With both defaults, Onboarder() starts at UserStage.NEW, and decoding fills any absent key with
 * its default.
 */
@Serializable
data class Onboarder(
    val stage: UserStage = UserStage.NEW,
    val addressProfile: AddressProfile = AddressProfile()
)
