/*
 * Wraps a Material3 Button with a red container, white content and 3 dp corners, showing
 * buttonText as one bold, centered line. The caller must pass a modifier and the click action.
 * enabled defaults to true. When it is false, Button ignores clicks and uses the disabled colors
 * from buttonColors, since only the enabled colors are set here.
 */
package com.torrovio.kotakorner.common.views.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torrovio.kotakorner.common.ui.theme.RED
import com.torrovio.kotakorner.common.ui.theme.WHITE

@Composable
fun ConfirmButton(
    modifier: Modifier,
    buttonText: String,
    action: () -> Unit,
    enabled: Boolean = true
) {
    // The label fills the button's width so TextAlign.Center centers it across the whole button.
    // maxLines = 1 with ellipsis means a label wider than the button is cut off with a trailing
    // ellipsis instead of wrapping to a second line.
    Button(
        onClick = { action() },
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(
            size = 3.dp
        ),
        colors = ButtonDefaults.buttonColors(
            containerColor = RED,
            contentColor = WHITE
        ),
        content = {
            Text(
                text = buttonText,
                modifier = Modifier
                    .fillMaxWidth(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    )
}
