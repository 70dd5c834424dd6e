package com.torrovio.kotakorner.auth.views.signup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * User Agreement Composable Singletons
 * Part of the signup feature's UI components.
 */
internal object ComposableSingletonsUserAgreement {
    /**
     * The object holds one lambda instance that is reused on every read. Its 15.sp size does not
     * depend on DesignManager.
     */
    internal var agreeLabel: @Composable() (RowScope.() -> Unit) = {
        Text(
            text = "I Agree",
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
