/*
 * Defines a serializable enum of four spice levels.
 */
package com.torrovio.kotakorner.data.models

import kotlinx.serialization.Serializable

@Serializable
enum class SpicyLevel {
	/**
	 * Without SerialName annotations, serialization encodes these constant names as written, so
	 * renaming one changes the stored value.
	 */
	NONE, MILD, MEDIUM, HOT
}
