/*
 * Holds one bold "Confirm" label lambda, built once when the object initializes, sized by the
 * shared DesignManager.FORM_BUTTON_FONT_SIZE constant.
 */
package com.torrovio.kotakorner.auth.views.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.torrovio.kotakorner.common.utils.DesignManager

/**
 * Login Composable Singletons
 * Part of Login feature's UI components
 */
internal object ComposableSingletonsLogin {
    /**
     * Being a var, any reassignment replaces the label for every later read.
     */
    internal var confirmLabel: @Composable() (RowScope.() -> Unit) = {
        Text(
            text = "Confirm",
            fontSize = DesignManager.FORM_BUTTON_FONT_SIZE,
            fontWeight = FontWeight.Bold
        )
    }
}
