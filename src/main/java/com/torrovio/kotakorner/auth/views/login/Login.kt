/*
 * Draws the login screen as one scrolling column: heading, sign-up link, email and password
 * fields, a forgot-password link, an "OR" divider, the Google row, a loading spinner, an error
 * line and the Login button. The email, password, loading, error and openMenu values all live in
 * LoginViewModel as flows that the screen collects. Each edit is sent back through updateEmail or
 * updatePassword, so the view model holds the only copy of the form. Pressing Login calls
 * viewModel.login(), and when openMenu becomes true the screen hands control back through
 * onConfirm.
 */
package com.torrovio.kotakorner.auth.views.login

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import com.torrovio.kotakorner.auth.viewmodels.LoginViewModel
import com.torrovio.kotakorner.common.R
import com.torrovio.kotakorner.common.ui.theme.KotaKornerTheme
import com.torrovio.kotakorner.common.ui.theme.PLACEHOLDER_TEXT_COLOR
import com.torrovio.kotakorner.common.ui.theme.RED
import com.torrovio.kotakorner.common.ui.theme.WHITE
import com.torrovio.kotakorner.common.ui.theme.balooFamily
import com.torrovio.kotakorner.common.utils.DesignManager
import com.torrovio.kotakorner.common.utils.longToast
import com.torrovio.kotakorner.common.utils.shortToast
import com.torrovio.kotakorner.common.views.composables.APILogin
import com.torrovio.kotakorner.common.views.composables.ErrorField
import com.torrovio.kotakorner.common.views.composables.Field
import com.torrovio.kotakorner.common.views.composables.LoginDescription

/**
 * Navigation is left to the caller through the three callbacks. The view model defaults to the one
 * Hilt supplies, and a caller or test may pass its own instead.
 */
@Composable
fun Login(
    onConfirm: () -> Unit,
    onSignUpPage: () -> Unit,
    onForgotPassword: () -> Unit,
    viewModel: LoginViewModel = hiltViewModel()
) {
    KotaKornerTheme {
        // The context is captured once here because the toast helpers below need a Context and run
        // inside click lambdas, where composition locals can't be read.
        val context = LocalContext.current
        // The background is applied before the padding, so the padded margin is painted white as
        // well. The column scrolls, so the fields and the button stay reachable when imePadding
        // shrinks the visible area for the keyboard.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .imePadding()
                .fillMaxSize()
                .background(WHITE)
                .padding(DesignManager.signUpPagePadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(text = stringResource(R.string.login_page), modifier = Modifier.fillMaxWidth(), color = RED, fontSize = DesignManager.FORM_FONT_SIZE_HEADING, fontFamily = balooFamily, textAlign = TextAlign.Center)
            }
            Spacer(Modifier.height(5.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The link text is passed as a separate argument from the lead-in so that
                // LoginDescription can make only the word "here" call onSignUpPage.
                LoginDescription(preLinkText = "Don’t have an account? Sign up ", linkText = "here", onLinkClick = { onSignUpPage() })
            }
            Spacer(Modifier.height(DesignManager.FORM_SPACER_HEIGHT))
            // The field shows whatever the view model's email flow currently holds. Typing reaches
            // the screen only after updateEmail changes that flow and the new value is collected.
            // ImeAction.Next moves the keyboard on toward the password field.
            Field(
                modifier = Modifier.fillMaxWidth(),
                value = viewModel.email.collectAsState().value,
                onValueChange = {
                    viewModel.updateEmail(it)
                },
                placeholderText = "Email*",
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Next
                )
            )
            Spacer(Modifier.height(DesignManager.FORM_SPACER_SMALL_HEIGHT))
            // The password works the same way, through updatePassword. ImeAction.Done ends
            // keyboard entry, but it does not trigger login by itself.
            Field(
                modifier = Modifier.fillMaxWidth(),
                value = viewModel.password.collectAsState().value,
                onValueChange = {
                    viewModel.updatePassword(it)
                },
                placeholderText = "Password*",
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done
                ),
                isPasswordField = true
            )
            Text(
                text = "Forgot Password",
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onForgotPassword() },
                textAlign = TextAlign.Right,
                color = RED,
                fontWeight = FontWeight.Bold,
                fontSize = DesignManager.FORM_TEXT_BUTTON_FONT_SIZE,
                textDecoration = TextDecoration.Underline
            )
            Spacer(Modifier.height(DesignManager.FORM_SPACER_SMALL_HEIGHT))
            // Two spacers are stacked, so the gap below the forgot-password link is the sum of
            // both heights.
            Spacer(Modifier.height(DesignManager.FORM_SPACER_HEIGHT))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                HorizontalDivider(
                    modifier = Modifier.weight(1f),
                    thickness = 1.dp,
                    color = PLACEHOLDER_TEXT_COLOR
                )
                // The label has a fixed width of 53dp, and 8dp of padding on each side leaves 37dp
                // for the text. The two dividers, each weighted 1f, split the rest of the row
                // equally.
                Text("OR", Modifier
                    .width(53.dp)
                    .padding(horizontal = 8.dp)
                    , textAlign = TextAlign.Center
                    , fontSize = 10.sp
                    , color = PLACEHOLDER_TEXT_COLOR)
                HorizontalDivider(
                    modifier = Modifier.weight(1f),
                    thickness = 1.dp,
                    color = PLACEHOLDER_TEXT_COLOR
                )
            }
            Spacer(Modifier.height(DesignManager.FORM_SPACER_HEIGHT))
            // The Google action only shows a long toast. It calls nothing on the view model.
            APILogin(onGoogleLogin = { longToast(context, "Googling...") })
            Spacer(Modifier.height(DesignManager.FORM_SPACER_HEIGHT))
            //loading
            val isLoading by viewModel.isLoading.collectAsState()
            // The box has a fixed 22dp height whether or not the spinner is drawn, so showing or
            // hiding the spinner doesn't push the error line and button down.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .height(22.dp)
                    .wrapContentSize(Alignment.Center)
                    .padding(2.dp)
            ) {
                if (isLoading)
                    // The test tag lets UI tests check that the spinner is present while isLoading
                    // is true.
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(15.dp)
                            .testTag("progressIndicator"),
                        color = PLACEHOLDER_TEXT_COLOR,
                        strokeWidth = 2.dp
                    )
            }
            //error message
            val errorMessage by viewModel.errorText.collectAsState()
            // A blank error string, including one made only of spaces, hides both the error field
            // and its spacer.
            if (errorMessage.isNotBlank()) {
                ErrorField(errorMessage)
                Spacer(Modifier.height(DesignManager.FORM_SPACER_SMALL_HEIGHT))
            }
            // errorText is read directly, right after login() returns, rather than through the
            // collected state. So the toast reflects whatever error text exists at that moment. If
            // login() has already set an error, the toast is skipped.
            Button(
                onClick = {
                    viewModel.login()
                    if (viewModel.errorText.value.isEmpty()) {
                        shortToast(context, "Please Wait...")
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(3.dp),
                colors = ButtonDefaults.buttonColors(RED, WHITE)
            ) {
                Text(text = "Login")
            }
            // Runs once when openMenu turns true, not on every recomposition.
            val isLoggedIn by viewModel.openMenu.collectAsState()
            // Keying the effect on isLoggedIn restarts it whenever the value changes. A change
            // back to false runs the block without calling onConfirm. If the screen leaves
            // composition and returns while the value is still true, the effect launches again and
            // onConfirm fires again.
            LaunchedEffect(isLoggedIn) {
                if (isLoggedIn) onConfirm()
            }
        }
    }
}
