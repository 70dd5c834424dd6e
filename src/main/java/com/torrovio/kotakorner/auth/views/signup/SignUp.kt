/*
 * Renders the sign-up form as a scrolling column whose fields each read a state flow from
 * SignUpViewModel and write edits back through that view model's update methods, so the view model
 * holds all form state. Pressing the button calls signUp; the view model then reports progress,
 * errors and success through isLoading, errorText and isAuthenticated. The screen only observes
 * those flows. When isAuthenticated turns true, it shows a toast and hands navigation to the
 * caller through onContinue. The login link and Google button are wired to callbacks or toasts
 * rather than to the view model.
 */
package com.torrovio.kotakorner.auth.views.signup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.torrovio.kotakorner.auth.viewmodels.SignUpViewModel
import com.torrovio.kotakorner.common.R
import com.torrovio.kotakorner.common.ui.theme.KotaKornerTheme
import com.torrovio.kotakorner.common.ui.theme.PLACEHOLDER_TEXT_COLOR
import com.torrovio.kotakorner.common.ui.theme.RED
import com.torrovio.kotakorner.common.ui.theme.WHITE
import com.torrovio.kotakorner.common.ui.theme.balooFamily
import com.torrovio.kotakorner.common.utils.DesignManager.FORM_FONT_SIZE_HEADING
import com.torrovio.kotakorner.common.utils.DesignManager.FORM_SPACER_HEIGHT
import com.torrovio.kotakorner.common.utils.DesignManager.FORM_SPACER_SMALL_HEIGHT
import com.torrovio.kotakorner.common.utils.DesignManager.signUpPagePadding
import com.torrovio.kotakorner.common.utils.longToast
import com.torrovio.kotakorner.common.utils.shortToast
import com.torrovio.kotakorner.common.views.composables.APILogin
import com.torrovio.kotakorner.common.views.composables.ErrorField
import com.torrovio.kotakorner.common.views.composables.Field
import com.torrovio.kotakorner.common.views.composables.LoginDescription

@Composable
fun SignUp(
    onContinue: () -> Unit,
    onLogin: () -> Unit,
    viewModel: SignUpViewModel = hiltViewModel(),
) {
    KotaKornerTheme() {
        // Read once here so the click and effect lambdas below can show toasts without reaching
        // into composition themselves.
        val context = LocalContext.current

        // The scroll state lets the form be reached when it is taller than the screen, and
        // imePadding keeps the lower fields clear of the soft keyboard. Because background comes
        // before padding, the white fill also covers the padded margin.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .imePadding()
                .fillMaxSize()
                .background(WHITE)
                .padding(signUpPagePadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(R.string.sign_up_page),
                    modifier = Modifier
                        .fillMaxWidth(),
                    color = RED,
                    fontSize = FORM_FONT_SIZE_HEADING,
                    fontFamily = balooFamily,
                    textAlign = TextAlign.Center
                )
            }

            Spacer(Modifier.height(5.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top
            ) {
                LoginDescription(
                    preLinkText = "Already have an account? Log in ",
                    linkText = "here",
                    onLinkClick = { onLogin() },
                )
            }

            Spacer(Modifier.height(FORM_SPACER_HEIGHT))

            // Each field follows the same loop: collectAsState recomposes on every emission, and
            // each keystroke goes to the view model rather than being held locally.
            val name by viewModel.username.collectAsState()
            Field(
                modifier = Modifier.fillMaxWidth(),
                value = name,
                onValueChange = { viewModel.updateUsername(it) },
                placeholderText = "Username",
            )

            Spacer(Modifier.height(FORM_SPACER_SMALL_HEIGHT))

            val cellNumber by viewModel.phoneNumber.collectAsState()

            // toString means the field shows whatever text form the view model's phone state has,
            // and the raw typed text is passed to updatePhoneNumber unchanged.
            Field(
                modifier = Modifier.fillMaxWidth(),
                value = cellNumber.toString(),
                onValueChange = { viewModel.updatePhoneNumber(it) },
                placeholderText = "Cell Number*",
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next
                ),
            )

            Spacer(Modifier.height(FORM_SPACER_SMALL_HEIGHT))

            val email by viewModel.email.collectAsState()

            Field(
                modifier = Modifier.fillMaxWidth(),
                value = email,
                onValueChange = { viewModel.updateEmail(it.lowercase()) },
                placeholderText = "Email*",
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Next
                ),
            )

            Spacer(Modifier.height(FORM_SPACER_SMALL_HEIGHT))

            val password by viewModel.password.collectAsState()

            // This is the last text field, so its IME action is Done rather than Next, and
            // isPasswordField hands masking to Field.
            Field(
                modifier = Modifier.fillMaxWidth(),
                value = password,
                onValueChange = { viewModel.updatePassword(it) },
                placeholderText = "Password*",
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done
                ),
                isPasswordField = true
            )

            Spacer(Modifier.height(FORM_SPACER_SMALL_HEIGHT))

            // Together with the spacer above, this leaves a gap of FORM_SPACER_SMALL_HEIGHT plus
            // FORM_SPACER_HEIGHT before the divider row.
            Spacer(Modifier.height(FORM_SPACER_HEIGHT))

            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val lineColor = PLACEHOLDER_TEXT_COLOR
                val lineWidth = 1.dp
                // The two dividers carry equal weight, so they split whatever width the fixed 53dp
                // label leaves and stay the same length.
                HorizontalDivider(
                    modifier = Modifier.weight(1f),
                    thickness = lineWidth,
                    color = lineColor
                )
                Text(
                    text = "OR",
                    modifier = Modifier
                        .width(53.dp)
                        .padding(horizontal = 8.dp),
                    color = lineColor,
                    fontSize = 10.sp,
                    textAlign = TextAlign.Center
                )
                HorizontalDivider(
                    modifier = Modifier.weight(1f),
                    thickness = lineWidth,
                    color = lineColor
                )
            }

            Spacer(Modifier.height(FORM_SPACER_HEIGHT))

            // Google sign-in here only shows a toast; it does not call the view model or either
            // navigation callback.
            APILogin(
                onGoogleLogin = {
                    longToast(context, "Googling...")
                }
            )

            Spacer(Modifier.height(FORM_SPACER_HEIGHT))

            val isLoading by viewModel.isLoading.collectAsState()
            // The 22dp height reserves this slot whether or not the spinner is drawn. This keeps
            // the error field and button below from shifting while a request runs.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .height(22.dp)
                    .wrapContentSize(Alignment.Center)
                    .padding(2.dp),
            ) {
                if (isLoading) {
                    // The test tag lets UI tests find the spinner while isLoading is true.
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(15.dp)
                            .testTag("progressIndicator"),
                        color = PLACEHOLDER_TEXT_COLOR,
                        strokeWidth = 2.dp,
                    )
                }
            }


            val errorMessage by viewModel.errorText.collectAsState()
            // A blank message, whether empty or only whitespace, hides both the ErrorField and its
            // spacer, so the button sits directly under the loading box.
            if (errorMessage.isNotBlank()) {
                ErrorField(errorMessage)
                Spacer(Modifier.height(FORM_SPACER_SMALL_HEIGHT))
            }

            Button(
                onClick = {
                    viewModel.signUp()
                    if (viewModel.errorText.value.isEmpty()) {
                        shortToast(context, "Please Wait...")
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(3.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = RED, contentColor = WHITE
                )
            ) {
                Text("Sign up", fontSize = 12.sp)
            }

            val isAuthenticated by viewModel.isAuthenticated.collectAsState()
            // Runs once the composition is applied: a session found while this first step is
            // still being composed would otherwise change the step before RegisterContainer can
            // be told, and the screen would stay on Sign Up.
            LaunchedEffect(isAuthenticated) {
                // The effect is keyed on isAuthenticated, so it reruns only when that value
                // changes, and a false value does nothing. If the flow is already true on the
                // first composition, the toast and onContinue fire straight away.
                if (isAuthenticated) {
                    shortToast(context, "Signed up 😃")
                    // The toast is shown before navigation so it is queued while this screen's
                    // context is still current.
                    onContinue()
                }
            }
        }
    }
}
