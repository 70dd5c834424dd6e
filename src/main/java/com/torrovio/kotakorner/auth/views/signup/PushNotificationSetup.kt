/*
 * Shows one sign-up step with an illustration, explanatory text, a "Skip All" link and a "Turn on
 * Notifications" button, all inside the app theme. The link shows a toast and then calls onSkip.
 * The button calls onTurnOn and, if the view model already reports permission granted, updates the
 * notification status and enables notifications through NotificationManager. Two view-model state
 * flows are collected, and whenever either one becomes true the step calls onProceed.
 */
package com.torrovio.kotakorner.auth.views.signup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.Image
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.torrovio.kotakorner.auth.viewmodels.NotificationsViewModel
import com.torrovio.kotakorner.common.R
import com.torrovio.kotakorner.common.ui.theme.KotaKornerTheme
import com.torrovio.kotakorner.common.ui.theme.RED
import com.torrovio.kotakorner.common.ui.theme.WHITE
import com.torrovio.kotakorner.common.utils.DesignManager
import com.torrovio.kotakorner.common.utils.NotificationManager
import com.torrovio.kotakorner.common.utils.shortToast
import com.torrovio.kotakorner.common.views.composables.ConfirmButton

@Composable
fun PushNotificationSetUp(
    onTurnOn: () -> Unit,
    onProceed: () -> Unit,
    onSkip: () -> Unit,
    viewModel: NotificationsViewModel = hiltViewModel()

) {
    KotaKornerTheme {
        val context = LocalContext.current
        // This is not wrapped in remember, so each recomposition builds a new instance, and that
        // instance is also a key of the button's remembered action.
        val notificationManager = NotificationManager(context)

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(WHITE)
                .padding(DesignManager.signUpPagePadding),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {

            // Illustration
            Image(
                painter = painterResource(id = R.drawable.push_notification_pic),
                contentDescription = "Smartphone illustration",
                modifier = Modifier
                    .fillMaxWidth()
                    .size(200.dp)
            )

            Spacer(Modifier.height(DesignManager.FORM_SPACER_HEIGHT))

            // Description text
            Text(
                text = stringResource(R.string.push_notification_text),
                fontWeight = FontWeight.Medium,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )

            Spacer(Modifier.height(DesignManager.FORM_SPACER_HEIGHT))

            // Skip All link
            val linkStyle = TextLinkStyles(
                style = SpanStyle(
                    color = RED,
                    textDecoration = TextDecoration.Underline
                )
            )
                // Keyed on context and onSkip, so the listener is rebuilt only when one of them
                // changes. The toast always appears before onSkip hands control back to the
                // caller.
                val skipAction = remember(context, onSkip) {
                LinkInteractionListener {
                    shortToast(context, "Skipping")
                    onSkip()
                }
            }

                    // Only the appended "Skip All" text carries the link annotation and its red
                    // underlined style. Because a LinkInteractionListener is supplied, Compose
                    // calls it on a tap instead of passing the URL to the default URI handler.
                    val skipAllText = buildAnnotatedString {
                    withLink(
                    LinkAnnotation.Url(
                    url = "",        // dummy since we handle the click manually
                    styles = linkStyle,
                    linkInteractionListener = skipAction
                    )
                    ) {
                    append("Skip All")
                    }
                    }

            Text(
                text = skipAllText,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(Modifier.height(DesignManager.FORM_SPACER_SMALL_HEIGHT))

            // Turn on Notifications button
            ConfirmButton(
                modifier = Modifier
                    .fillMaxWidth(),
                buttonText = "Turn on Notifications",
                action = remember(onTurnOn, viewModel, notificationManager) {
                    {
                        // onTurnOn runs before the permission check, so the check sees whatever
                        // value the view model holds right after that callback returns.
                        onTurnOn()
                        // Reads the flow's value directly at click time instead of observing it.
                        // If permission is not granted yet, the click only runs onTurnOn.
                        if (viewModel.permissionGranted.value){
                            viewModel.updateNotificationStatus()
                            notificationManager.enableNotifications()
                        }
                    }
                }
            )

            // collectAsState on a StateFlow starts from the flow's current value, so an
            // already-true value triggers the effect on the first composition.
            val isEnabled by viewModel.notificationsAreOn.collectAsState()
            val canProceed by viewModel.allowProceed.collectAsState()
            // Runs once the composition is applied: a step change made while this step is first
            // composed (past this stage already) would not reach RegisterContainer.
            LaunchedEffect(canProceed, isEnabled) {
                // Either flag alone is enough. For example, canProceed false and isEnabled true
                // still calls onProceed. The effect runs again only when one of the keys changes,
                // so recompositions with unchanged true values do not call onProceed a second
                // time.
                if (canProceed || isEnabled) onProceed()
            }

        }
    }
}
