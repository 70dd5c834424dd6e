/*
 * Shows an error message as centered, red, semi-bold text. It does this through a BasicTextField
 * with readOnly set and an empty onValueChange. Because the field never changes its own value, the
 * displayed text always matches the text argument passed in by the caller.
 */
package com.torrovio.kotakorner.common.views.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.torrovio.kotakorner.common.utils.DesignManager

@Composable
fun ErrorField(
    text: String,
    modifier: Modifier = Modifier
) {
    val style = TextStyle(
        color = Color.Red,
        fontSize = DesignManager.FORM_FONT_SIZE_FIELD,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center
    )

    // Full width and 4 dp padding on every side are applied before the caller's modifier is
    // chained with then. As a result, any size or padding the caller adds acts inside that padded
    // space.
    BasicTextField(
        value = text,
        onValueChange = { },
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 4.dp,
                vertical = 4.dp
            )
            .then(modifier),
        readOnly = true,
        textStyle = style
    )
}
