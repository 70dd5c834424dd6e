/*
 * A street address text field that lists suggestion strings in a popup below it and reports both
 * typed text and a chosen suggestion to the caller. The caller owns the text through input and
 * onValueChange, while a local query copy mirrors it and is resynced whenever input changes.
 * Typing updates query, forwards the value and opens the popup when suggestions exist. Tapping a
 * suggestion forwards it, closes the popup and clears focus. It also sets a flag that makes the
 * field ignore edits until an effect resets it 200 ms later.
 */
package com.torrovio.kotakorner.auth.views.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup

import com.torrovio.kotakorner.common.views.composables.Field

import kotlinx.coroutines.delay

@Composable
fun MapsCompleterField(
    input: String,
    predictions: List<String> = emptyList(),
    onValueChange: (String) -> Unit,
    onAddressSelected: (String) -> Unit,
    enabled: Boolean = true,
) {
    // Local copy so the field shows keystrokes at once; it is seeded from input only on first
    // composition, and later changes to input arrive through the effect below.
    var query by remember { mutableStateOf(input) }
    // Stays IntSize.Zero until the first layout pass, so a popup shown before then would have zero
    // width and a 5 px offset.
    var fieldSize by remember { mutableStateOf(IntSize.Zero) }
    var showPopup by remember { mutableStateOf(false) }
    // While true, onQueryChange drops every incoming value, so no edit reaches query or the
    // caller.
    var isSelectionHappening by remember {mutableStateOf(false)}
    val focusManager = LocalFocusManager.current

    // Runs again for each new input value and overwrites any local edit that differs, for example
    // when the caller passes back a picked suggestion.
    LaunchedEffect(input) {
        if (query != input) query = input
    }

    Box(
        modifier = Modifier.fillMaxWidth()
        ,contentAlignment = Alignment.TopStart
    ) {
        // Keyed on predictions and onValueChange so the lambda uses the current list and callback;
        // the flag and query are state reads, so their latest values are seen without keys. Typing
        // can open the popup but never closes it.
        val onQueryChange: (String) -> Unit =
            remember(predictions, onValueChange) {
                { value ->
                    if (!isSelectionHappening) {
                        query = value
                        onValueChange(value)
                        if (predictions.isNotEmpty()) {
                            showPopup = true
                        }
                    }
                }
            }

        Field(
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned { coordinates ->
                    fieldSize = coordinates.size
                },
            placeholderText = "Street*",
            keyboardOptions = KeyboardOptions.Default,
            value = query,
            onValueChange = onQueryChange,
            enabled = enabled,
        )

        //if dropdown
        if (showPopup && predictions.isNotEmpty()) {
            // The offset is in pixels: for a field 140 px tall the popup's top sits at y = 145,
            // just under the field.
            Popup(
                alignment = Alignment.TopStart,
                offset = IntOffset(0, fieldSize.height +5)
            ) {
                Column(
                    //align children to the top-left and fill the width of the field
                    modifier = Modifier
                        .width(with(LocalDensity.current) { fieldSize.width.toDp() })
                        .background(Color.White)
                        .align(Alignment.TopStart)
                        .border(BorderStroke(1.dp, Color(0xFFE0E0E0)))
                    ,verticalArrangement = Arrangement.Top
                    ,horizontalAlignment = Alignment.Start
                ) {
                        predictions.forEach { prediction ->
                            Spacer(modifier = Modifier.height(2.dp))
                            // The flag is set first so edits reaching the field during the
                            // selection are ignored. query is not assigned here; it only changes
                            // when the caller passes the prediction back as input.
                            TextButton(
                                modifier = Modifier.fillMaxWidth(),
                                onClick = {
                                    isSelectionHappening = true
                                    onValueChange(prediction) // update text field
                                    // call upward immediately
                                    onAddressSelected(prediction)
                                    showPopup = false
                                    focusManager.clearFocus()
                                },
                                shape = RoundedCornerShape(0.dp),
                                colors = ButtonDefaults.textButtonColors(
                                    containerColor = when (prediction) {
                                        // A row is highlighted only when its text equals query
                                        // exactly, such as after that suggestion was picked.
                                        query -> Color.Gray
                                        else -> Color.White
                                    },
                                    contentColor = when (prediction) {
                                        query -> Color.White
                                        else -> Color.Gray
                                    }
                                ),
                                contentPadding = PaddingValues(horizontal = 10.dp, vertical = 2.dp)
                            ) {
                                Text(
                                    text = prediction,
                                    textAlign = TextAlign.Left
                                )
                            }
                    }

                }
            }
        }
        // Keyed on the flag: each change to true starts a 200 ms wait before clearing it, and a
        // change to false does nothing.
        LaunchedEffect(isSelectionHappening) {
            if (isSelectionHappening) {
                delay(200)
                isSelectionHappening = false
            }
        }
    }
}
