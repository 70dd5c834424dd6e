/*
 * Renders a text input on Compose's BasicTextField, with a rounded-corner surface and an underline
 * whose color tracks error and focus state. Focus changes flip a remembered flag. That flag picks
 * the underline color and drives a 200 ms fade of its opacity between 0 and 0.3. The caller owns
 * the text: value and onValueChange pass straight through, and a placeholder shows only while the
 * value is empty.
 */
package com.torrovio.kotakorner.common.views.composables

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import com.torrovio.kotakorner.common.ui.theme.FIELD_ON_SURFACE
import com.torrovio.kotakorner.common.ui.theme.FIELD_STROKE
import com.torrovio.kotakorner.common.ui.theme.FIELD_SURFACE
import com.torrovio.kotakorner.common.ui.theme.PLACEHOLDER_TEXT_COLOR
import com.torrovio.kotakorner.common.ui.theme.RED
import com.torrovio.kotakorner.common.utils.DesignManager

@Composable
fun Field(
    modifier: Modifier = Modifier,
    boxModifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    placeholderText: String,
    keyboardOptions: KeyboardOptions =  KeyboardOptions(
        imeAction = ImeAction.Next
    ),
    isError: Boolean = false,
    fontSize: TextUnit = DesignManager.FORM_FONT_SIZE_FIELD,
    textColor: Color = FIELD_ON_SURFACE,
    placeholderColor: Color = PLACEHOLDER_TEXT_COLOR,
    errorBorderColor: Color = RED,
    focusedBorderColor: Color = FIELD_STROKE,
    unfocusedBorderColor: Color = Color.Transparent,
    isPasswordField: Boolean = false,
    enabled: Boolean = true
) {
    // Written only by the focus callback below; read by the underline color choice and the opacity
    // animation.
    var isFocused by remember { mutableStateOf(false) }

    // The drawn line uses this as its alpha, so the underline, error color included, is visible
    // only while focused or fading out.
    val strokeOpacity by animateFloatAsState(
        targetValue = if (isFocused) 0.3f else 0f,
        animationSpec = tween(durationMillis = 200)
    )

    val focusRequester = remember { FocusRequester() }
    // Remembered so the same callback instance is reused across recompositions instead of being
    // rebuilt each time.
    val onFocusChangedLambda = remember {
        { it: FocusState -> isFocused = it.isFocused }
    }
    val focusModifier = Modifier.onFocusChanged(onFocusChangedLambda)

    // Error wins over focus: isError true on a focused field still gives errorBorderColor.
    val borderColor = when {
        isError -> errorBorderColor
        isFocused -> focusedBorderColor
        else -> unfocusedBorderColor
    }
    val alphaFloat = if (enabled) 1f else 0.3f
    // Alpha is applied first in the chain, so a disabled field dims its underline, background and
    // text together, to 0.3.
    val modifier = modifier.alpha(alphaFloat)
    val modifierWithBorder = modifier
        .drawBehind()  {
            // The stroke is centered on the bottom edge at y = size.height, so half of its 5 dp
            // width falls below the field's bounds.
            val strokeWidth = 5.dp.toPx()
            val y = size.height
            drawLine(
                color = borderColor,
                start = Offset(0f, y),
                end = Offset(size.width, y),
                strokeWidth = strokeWidth,
                alpha = strokeOpacity
            )
        }
        .background(
            color = FIELD_SURFACE,
            shape = RoundedCornerShape(3.dp)
        )
        .then(focusModifier)
        .focusRequester(focusRequester)

    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifierWithBorder,
        enabled = enabled,
        textStyle = LocalTextStyle.current.copy(
            color = textColor,
            fontSize = fontSize,
            textAlign = TextAlign.Left
        ),
        keyboardOptions = keyboardOptions,
        visualTransformation = if (isPasswordField) {
            // Masks only what is displayed; onValueChange still receives the typed characters
            // unchanged.
            PasswordVisualTransformation()
        } else {
            VisualTransformation.None
        },
        decorationBox = { innerTextField ->
            Box(
                modifier = boxModifier.padding(horizontal = 20.dp, vertical = 10.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The placeholder is drawn in the same Box before the inner field, so both start
                // at the top-left padded corner and the cursor overlays the hint.
                if (value.isEmpty()) {
                    Text(
                        text = placeholderText,
                        color = placeholderColor,
                        fontSize = fontSize
                    )
                }
                // BasicTextField expects its decoration box to call innerTextField exactly once;
                // without it no editable text appears.
                innerTextField()
            }
        }
    )
}
