/*
 * Runs a five-step sign-up wizard by keeping the current step index and a slide direction in
 * remembered Compose state, and handing both to Transitioner's SlideTransition, which renders the
 * step composable chosen by the when block. Each step's callbacks either set the direction to
 * forward and move the index to the next step, or pass control to the caller's lambdas for
 * finishing, switching to login or requesting permissions.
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

import com.torrovio.kotakorner.auth.views.signup.AddressProfiles
import com.torrovio.kotakorner.auth.views.signup.PreferredStore
import com.torrovio.kotakorner.auth.views.signup.PushNotificationSetUp
import com.torrovio.kotakorner.auth.views.signup.SignUp
import com.torrovio.kotakorner.auth.views.signup.UserAgreement
import com.torrovio.kotakorner.common.utils.Transitioner

@Composable
fun RegisterContainer(
    onRequestPermissions : () -> Unit,
    onFinishRegister : () -> Unit,
    onSwitchToLogin: () -> Unit,
) {

    // Step index from 0 to 4, starting at 0 so SignUp shows first; remember keeps it across
    // recompositions.
    var currentState by remember { mutableIntStateOf(0) }
    // Passed to SlideTransition with the index; each step change shown here sets it to true before
    // updating currentState.
    var orientationForward by remember { mutableStateOf(true) }
    // Remembered so the same Transitioner instance is reused on every recomposition.
    val transitioner = remember { Transitioner() }

    Column(modifier = Modifier.fillMaxSize()) {
        transitioner.SlideTransition(currentState, orientationForward) {
            // The value SlideTransition passes in is matched against the step indices; any value
            // outside 0 to 4 renders nothing.
            when (it) {

                0 -> SignUp ( onContinue = { //  Step 1, Sign up
                    orientationForward = true
                    currentState = 1
                }, onLogin = {
                    onSwitchToLogin()
                } )
                1 -> AddressProfiles(  onNext = { //  Step 2, Fill in your profile and address
                    orientationForward = true
                    currentState = 2
                }, onSkipAll = { //  Step 2, Or finish the registration directly
                    onFinishRegister()
                })
                2 -> UserAgreement(onAgree = { // Step 3, Accept user agreement and next step to notification
                    orientationForward = true
                    currentState = 3

                })
                // onTurnOn only asks the caller for permissions and leaves the index at 3, so the
                // user stays on this step until onProceed or onSkip.
                3 -> PushNotificationSetUp(
                    onTurnOn = {
                        onRequestPermissions()
                                         }, onProceed = { //  Step 4
                    orientationForward = true
                    currentState = 4
                }, onSkip = {
                    onFinishRegister()
                })
                // Index 4 is the last step, so finishing goes straight to the caller; loading
                // stores also triggers the permission request.
                4 -> PreferredStore(
                    onUserRegistered = { //  Step 5, fill in preferred store/groceries, then finish
                        onFinishRegister()
                    }, onStoresLoaded = {
                        onRequestPermissions()
                    })
            } //when
        } //SlideTransition
    } //Column
}
