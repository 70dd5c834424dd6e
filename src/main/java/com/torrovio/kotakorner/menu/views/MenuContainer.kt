/*
 * Draws a bold, centered "Menu Page" title that, by default, fills the screen inside the system
 * bar insets.
 */
package com.torrovio.kotakorner.menu.views

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

@Composable
fun MenuContainer(
    modifier: Modifier = Modifier.systemBarsPadding().fillMaxSize()
) {
    Text(
        text = "Menu Page",
        modifier = modifier.fillMaxWidth(),
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    )
}
