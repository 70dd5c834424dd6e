package com.torrovio.kotakorner.auth.views.signup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.torrovio.kotakorner.common.utils.DesignManager

/**
 * Signup Composable Singletons
 * Organized singleton lambdas for signup flow
 */
internal object ComposableSingletonsSignUp {
    /**
     * Styled like the login "Confirm" label, bold at DesignManager.FORM_BUTTON_FONT_SIZE.
     * Changing that constant resizes both.
     */
    internal var continueLabel: @Composable() (RowScope.() -> Unit) = {
        Text(
            text = "Continue",
            fontSize = DesignManager.FORM_BUTTON_FONT_SIZE,
            fontWeight = FontWeight.Bold
        )
    }
}
