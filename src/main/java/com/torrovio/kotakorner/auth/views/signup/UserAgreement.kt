/*
 * Renders a scrollable sign-up step that shows an HTML-formatted agreement and an agree button,
 * and hands control back to the caller once the view model reports agreement. Tapping the button
 * shows a toast and asks the view model to update the agreement status. The screen observes two
 * view-model flows: errorText, shown through ErrorField, and userAgrees, which drives the
 * callback. onAgree is called only from the effect and never from the click, so it fires whenever
 * userAgrees becomes true, including when it is already true at first composition.
 */
package com.torrovio.kotakorner.auth.views.signup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.torrovio.kotakorner.auth.viewmodels.UserAgreementViewModel
import com.torrovio.kotakorner.common.R
import com.torrovio.kotakorner.common.ui.theme.KotaKornerTheme
import com.torrovio.kotakorner.common.ui.theme.RED
import com.torrovio.kotakorner.common.ui.theme.WHITE
import com.torrovio.kotakorner.common.ui.theme.balooFamily
import com.torrovio.kotakorner.common.utils.DesignManager
import com.torrovio.kotakorner.common.utils.shortToast
import com.torrovio.kotakorner.common.views.composables.ErrorField

@Composable
fun UserAgreement(onAgree: () -> Unit, viewModel: UserAgreementViewModel = hiltViewModel()) {
    KotaKornerTheme {
        val context = LocalContext.current
        // Modifiers apply outside-in: scrolling wraps the inset padding, so the system-bar insets
        // scroll with the content, and the white background and page padding both sit inside those
        // insets.
        Column(
            Modifier
                .verticalScroll(rememberScrollState())
                .safeDrawingPadding()
                .fillMaxSize()
                .background(WHITE)
                .padding(DesignManager.signUpPagePadding)
            , verticalArrangement = Arrangement.Top
            , horizontalAlignment = Alignment.Start
        ) {
            Text("User Agreement",
                modifier = Modifier.fillMaxWidth(),
                color = RED,
                fontSize = DesignManager.FORM_FONT_SIZE_HEADING,
                fontFamily = balooFamily,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2)
            Spacer(Modifier.height(DesignManager.FORM_SPACER_HEIGHT))
            // fromHtml turns the markup in the resource text into styled spans, so the agreement's
            // formatting lives in the string resource rather than in this layout.
            Text(
                AnnotatedString.fromHtml(stringResource(R.string.user_agreement))
                , modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Left
            )
            Spacer(Modifier.height(DesignManager.FORM_SPACER_SMALL_HEIGHT))
            // Collecting as state recomposes this part on each new error value, and ErrorField
            // always receives the latest one.
            val errorText by viewModel.errorText.collectAsState()
            ErrorField(errorText)
            Spacer(Modifier.height(DesignManager.FORM_SPACER_HEIGHT))
            val buttonColors = ButtonDefaults.buttonColors(
                containerColor = RED
                , contentColor = WHITE
            )
            val shape = RoundedCornerShape(3.dp)
            // Keying remember on context and viewModel keeps the same click lambda across
            // recompositions and rebuilds it only if either key changes.
            Button(onClick = remember(context, viewModel) { {
                shortToast(context, "Please wait...")
                // The call's result is not used here; its outcome reaches the screen only through
                // the errorText and userAgrees flows collected on this page.
                viewModel.updateUserAgreementStatus()
            } }, modifier = Modifier.fillMaxWidth()
                , shape = shape, colors = buttonColors) {
                Text("I AGREE")
            }
            val userAgrees by viewModel.userAgrees.collectAsState()
            // Runs once the composition is applied: a step change made while this step is first
            // composed (agreed in an earlier session) would not reach RegisterContainer.
            LaunchedEffect(userAgrees) {
                // The effect restarts on every change of userAgrees; a false value does nothing,
                // so the user stays on this step until a true value arrives.
                if (userAgrees) {
                    shortToast(context, "Loading...")
                    onAgree()
                }
            }
        }
    }
}
