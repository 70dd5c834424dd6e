/*
 * Defines the app's fixed colours, a font family loaded from a bundled font resource, and a
 * Material 3 theme wrapper. Only RED and WHITE go into the colour scheme, so composables placed
 * inside KotaKornerTheme get them from MaterialTheme, while the other colours and balooFamily have
 * to be referenced directly.
 */
package com.torrovio.kotakorner.common.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.torrovio.kotakorner.common.R

val RED = Color(0xFFC62828)
val WHITE = Color(0xFFFFFFFF)
val PLACEHOLDER_TEXT_COLOR = Color(0xFF8A8A8A)
val FIELD_ON_SURFACE = Color(0xFF212121)
val FIELD_STROKE = Color(0xFFC62828)
val FIELD_SURFACE = Color(0xFFF1F1F1)
val SELECTED_ITEM = Color(0xFFFFCDD2)
val NOT_SELECTED_ITEM = Color(0xFFF5F5F5)

val balooFamily = FontFamily(Font(R.font.baloo))

@Composable
fun KotaKornerTheme(content: @Composable () -> Unit) {
    // Only primary, onPrimary, background and surface are set; every other scheme slot keeps
    // lightColorScheme's defaults.
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = RED,
            onPrimary = WHITE,
            background = WHITE,
            surface = WHITE,
        ),
        content = content
    )
}
