/*
 * Runs the login flow as two steps: step 0 shows the login form and step 1 the forgot-password
 * page, switched through a slide transition. The step and a direction flag live in remembered
 * Compose state, and the back-press handler moves one step back. Finishing login and switching to
 * sign-up go to the caller's callbacks.
 */
package com.torrovio.kotakorner.auth.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.torrovio.kotakorner.auth.views.login.ForgotPasswordPage
import com.torrovio.kotakorner.auth.views.login.Login
import com.torrovio.kotakorner.common.utils.HandleBackPress
import com.torrovio.kotakorner.common.utils.Transitioner

@Composable
internal fun LoginContainer(
    onFinishLogin: () -> Unit,
    onSwitchToSignUp: () -> Unit
) {
    var currentStep by remember { mutableIntStateOf(0) }
    // Passed with the step to SlideTransition; each handler sets it before acting.
    var movingForward by remember { mutableStateOf(true) }
    // Remembered so one Transitioner instance lasts across recompositions.
    val transitioner = remember { Transitioner() }

    HandleBackPress(currentStep) {
        movingForward = false
        currentStep--
    }

    Column(modifier = Modifier.fillMaxSize()) {
        transitioner.SlideTransition(currentStep, movingForward) { state ->
            when (state) {
                0 -> {
                    Login(
                        onConfirm = remember(onFinishLogin) { {
                            movingForward = true
                            onFinishLogin()
                        } },
                        onSignUpPage = remember(onSwitchToSignUp) { {
                            movingForward = true
                            onSwitchToSignUp()
                        } },
                        onForgotPassword = {
                            movingForward = true
                            currentStep = 1
                        },
                    )
                }
                // No callbacks here, so leaving step 1 relies on back press.
                1 -> ForgotPasswordPage()
            }
        }
    }
}
