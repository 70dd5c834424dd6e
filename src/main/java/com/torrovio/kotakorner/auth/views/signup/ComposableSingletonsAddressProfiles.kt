/*
 * Keeps two label lambdas whose RowScope receiver fits the content slot of a Material3 Button.
 * Each is created once when the object initializes. "Skip All" is styled as a small right-aligned
 * red link.
 */
package com.torrovio.kotakorner.auth.views.signup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import com.torrovio.kotakorner.common.ui.theme.RED
import com.torrovio.kotakorner.common.utils.DesignManager

/**
 * Address Profiles Screen Composable Singletons
 * Internal singleton objects for Compose lambda caching
 */
internal object ComposableSingletonsAddressProfiles {
    /**
     * fillMaxWidth gives the text the whole row width, so TextAlign.Right has space to push it to
     * the right edge; without it the text only wraps its content.
     */
    internal var skipAllLabel: @Composable() (RowScope.() -> Unit) = {
        Text(
            text = "Skip All",
            modifier = Modifier.fillMaxWidth(),
            color = RED,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            textDecoration = TextDecoration.Underline,
            textAlign = TextAlign.Right
        )
    }
    
    /**
     * Uses the same bold style and shared font size constant as the Confirm, Continue and I Agree
     * labels.
     */
    internal var nextLabel: @Composable() (RowScope.() -> Unit) = {
        Text(
            text = "Next",
            fontSize = DesignManager.FORM_BUTTON_FONT_SIZE,
            fontWeight = FontWeight.Bold
        )
    }
}
