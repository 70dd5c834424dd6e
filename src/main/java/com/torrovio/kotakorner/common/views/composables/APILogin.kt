/*
 * Draws a full-width white Google sign-in button with a black rounded outline, a small icon and a
 * label. Tapping it calls onGoogleLogin. A fixed 15 dp spacer follows it, so content placed after
 * it in the caller's layout starts 15 dp lower without the caller adding a gap. All sizes are
 * local constants except the label font size, which comes from DesignManager.
 */
package com.torrovio.kotakorner.common.views.composables

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.torrovio.kotakorner.common.R
import com.torrovio.kotakorner.common.utils.DesignManager

@Composable
fun APILogin(
    onGoogleLogin: () -> Unit
) {
    // Used only for the outline drawn by the border modifier. The Button is given its own 3 dp
    // shape below, so the two corner radii are set independently.
    val BORDER_RADIUS: Dp = 6.dp
    // There are 22 dp on each side and zero vertical padding. This replaces Button's default
    // content padding, so the button's height comes from Button's own minimum size and its
    // content, not from padding.
    val PADS: PaddingValues =
        PaddingValues(start = 22.dp, top = 0.dp, end = 22.dp, bottom = 0.dp)
    // padding(all = 0.dp) adds no space, so the 1 dp black border is drawn along the full width
    // that fillMaxWidth gives.
    val modifier: Modifier = Modifier
        .fillMaxWidth()
        .padding(all = 0.dp)
        .border(
            width = 1.dp,
            color = Color.Black,
            shape = RoundedCornerShape(size = BORDER_RADIUS)
        )
    // The content lambda runs in Button's row scope, so the icon and the label sit side by side.
    // Color.Unspecified as tint keeps the drawable's own colors instead of painting it with the
    // black content color.
    Button(
        onClick = { onGoogleLogin() },
        modifier = modifier,
        shape = RoundedCornerShape(size = 3.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.White,
            contentColor = Color.Black,
        ),
        contentPadding = PADS,
        content = {
            Icon(
                painter =
                    painterResource(
                        id = R.drawable.google_icon
                    ),
                contentDescription = "Google Icon",
                modifier = Modifier
                    .size(size = 12.dp),
                tint = Color.Unspecified
            )
            Text(
                text = "Continue with Google",
                modifier = Modifier
                    .padding(
                        start = 8.dp,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = 0.dp
                    )
                    .fillMaxHeight(),
                fontSize = DesignManager
                    .GOOGLE_LOGIN_FONT_SIZE,
                textAlign = TextAlign.Center
            )
        }
    )
    // The spacer is emitted as a sibling after the Button in whatever layout calls this function.
    // In a Column that gives a 15 dp gap below the button.
    Spacer(modifier = Modifier.height(15.dp))
}
