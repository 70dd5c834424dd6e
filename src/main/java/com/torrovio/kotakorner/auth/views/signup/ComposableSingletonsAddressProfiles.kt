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

/**
 * Address Profiles Screen Composable Singletons
 * Internal singleton objects for Compose lambda caching
 */
internal object ComposableSingletonsAddressProfiles {
    /**
     * Filling the row width is what lets TextAlign.Right push "Skip All" to the row's far end. A
     * Text sized to its content would show no alignment effect.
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
     * The size is fixed at 15.sp rather than taken from DesignManager, so it won't follow changes
     * there.
     */
    internal var nextLabel: @Composable() (RowScope.() -> Unit) = {
        Text(
            text = "Next",
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
