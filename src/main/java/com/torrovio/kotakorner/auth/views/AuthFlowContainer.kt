/*
 * Shows either the sign-up or the log-in screen on a full-size white row and lets each screen
 * switch to the other. The chosen flow lives in remembered state, starting from initialFlow, and
 * the transitioner fades between the two screens when that state changes.
 */
package com.torrovio.kotakorner.auth.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.torrovio.kotakorner.common.ui.theme.WHITE
import com.torrovio.kotakorner.common.utils.Transitioner

@Composable
fun AuthFlowContainer(
    onRequestPermissions: () -> Unit,
    onFinishRegister: () -> Unit,
    onFinishLogin: () -> Unit,
    initialFlow: AuthFlow = AuthFlow.REGISTER
) {
    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(WHITE),
    ) {
        // Remembered without keys, so a later change to initialFlow is ignored once the state
        // exists; only the switch callbacks below change it.
        var currentFlow by remember { mutableStateOf(initialFlow) }

        // Remembered so every recomposition reuses the same Transitioner instance.
        val transitioner = remember { Transitioner() }

        // The branch uses the flow value handed to the lambda rather than currentFlow.
        transitioner.FadeTransition(currentFlow) { flow ->
            when (flow) {
                AuthFlow.REGISTER -> RegisterContainer(
                    onRequestPermissions = onRequestPermissions,
                    onFinishRegister = onFinishRegister,
                    onSwitchToLogin = { currentFlow = AuthFlow.LOGIN }
                )
                AuthFlow.LOGIN -> LoginContainer(
                    onFinishLogin = { onFinishLogin() },
                    onSwitchToSignUp = { currentFlow = AuthFlow.REGISTER }
                )
            }
        }
    }
}
