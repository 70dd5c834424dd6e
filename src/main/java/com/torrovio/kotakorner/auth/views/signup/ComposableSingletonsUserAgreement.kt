package com.torrovio.kotakorner.auth.views.signup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.torrovio.kotakorner.common.utils.DesignManager

/**
 * User Agreement Composable Singletons
 * Part of the signup feature's UI components.
 */
internal object ComposableSingletonsUserAgreement {
    /**
     * The object holds one lambda instance that is reused on every read.
     */
    internal var agreeLabel: @Composable() (RowScope.() -> Unit) = {
        Text(
            text = "I Agree",
            fontSize = DesignManager.FORM_BUTTON_FONT_SIZE,
            fontWeight = FontWeight.Bold
        )
    }
}
