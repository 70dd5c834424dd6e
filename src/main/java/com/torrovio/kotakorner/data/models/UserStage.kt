/*
 * Enumerates seven user stages, whose ordinals follow declaration order from NEW.
 */
package com.torrovio.kotakorner.data.models

enum class UserStage {
    NEW, SIGNUP, ADDRESS, AGREEMENT, PERMISSIONS, PREFERENCES, AUTOLOGIN
}
