package com.torrovio.kotakorner.common.utils

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable

/**
 * Back steps back through a multi-step flow while the step is above 0; on the first step the
 * system handles back.
 */
@Composable
fun HandleBackPress(currentStep: Int, onBack: () -> Unit) {
    BackHandler(enabled = currentStep > 0, onBack = onBack)
}
