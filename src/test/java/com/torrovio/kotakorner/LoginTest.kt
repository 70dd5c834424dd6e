/*
 * Robolectric UI tests for the login screen, run on a tall 400 by 1200 dp configuration. Each test
 * first sets up a user, then launches an activity in an ActivityScenario, drives the Compose tree
 * through the rule, and closes the scenario itself. Server results are checked through the screen
 * text and through the session keys left in app state.
 */
package com.torrovio.kotakorner

import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performFirstLinkClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.unit.IntSize
import androidx.test.core.app.ActivityScenario
import com.torrovio.kotakorner.auth.viewmodels.LoginViewModel
import com.torrovio.kotakorner.auth.views.login.Login
import com.torrovio.kotakorner.data.models.UserStage
import com.torrovio.kotakorner.data.remote.SupabaseAuth
import com.torrovio.kotakorner.data.remote.SupabaseModule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class LoginTest {
    /**
     * An empty compose rule launches no activity. It acts on whatever Compose content the activity
     * each test launches puts on screen.
     */
    private val compose = createEmptyComposeRule()

    /**
     * outerRule makes AppStateRule's setup run before the compose rule and its teardown run after
     * it.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(AppStateRule()).around(compose)

    @Test
    fun loginValidatesRejectsAWrongPasswordAndOpensTheMenu() {
        val email = newEmail()
        onboardedUser(UserStage.AUTOLOGIN, signedIn = false, email = email)
        val scenario = ActivityScenario.launch(RegisterActivity::class.java)
        compose.waitForText("Forgot Password")
        // The form is submitted empty first. The next check expects both field errors in a single
        // text node, separated by a newline.
        compose.onNode(hasText("Login") and hasClickAction()).performClick()
        compose.onNodeWithText("Enter your email please\nEnter password").assertExists()
        compose.onNodeWithText("Email*").performTextInput("not-an-email")
        compose.password().performTextInput("whatever")
        compose.onNode(hasText("Login") and hasClickAction()).performClick()
        compose.onNodeWithText("Enter a valid email").assertExists()

        compose.onNodeWithText("not-an-email").performTextReplacement(email)
        compose.onNode(hasText("Login") and hasClickAction()).performClick()
        // With a valid email and the wrong password, login fails with the generic message and no
        // session key is stored.
        compose.waitForText("An error occurred. Please try again later")
        assertEquals(emptyList<String>(), AppStateRule.sessionKeys())

        // Only the correct password stores exactly one session key and moves on to MainActivity.
        compose.password().performTextReplacement(PASSWORD)
        compose.onNode(hasText("Login") and hasClickAction()).performClick()
        compose.waitForMainActivity()
        assertEquals(1, AppStateRule.sessionKeys().size)
        scenario.close()
    }

    @Test
    fun loginOpensTheMenuOnceWhateverRecomposes() {
        val email = newEmail()
        onboardedUser(UserStage.AUTOLOGIN, signedIn = false, email = email)
        // The view model is built by hand around a real auth client. That lets Login be hosted
        // alone in a bare ComponentActivity, where the test can count onConfirm calls.
        val viewModel = LoginViewModel(SupabaseAuth(SupabaseModule.provideClient()))
        var opened = 0
        val scenario = ActivityScenario.launch(ComponentActivity::class.java)
        scenario.onActivity { it.setContent { Login(onConfirm = { opened++ }, onSignUpPage = {}, onForgotPassword = {}, viewModel = viewModel) } }
        compose.onNodeWithText("Email*").performTextInput(email)
        compose.password().performTextInput(PASSWORD)
        compose.onNode(hasText("Login") and hasClickAction()).performClick()
        compose.waitFor { opened > 0 }
        compose.onNodeWithText(email).performTextInput("x")                    // the form recomposes
        compose.waitForIdle()
        // Recomposing after a successful login must not fire onConfirm again.
        assertEquals(1, opened)
        scenario.close()
    }

    @Test
    fun forgotPasswordGoesBackAndTheLinkSwitchesToSignUp() {
        onboardedUser(UserStage.AUTOLOGIN, signedIn = false)
        val scenario = ActivityScenario.launch(RegisterActivity::class.java)
        compose.waitForText("Forgot Password")
        compose.onNodeWithText("Forgot Password").performClick()
        // Waits until no node reads Forgot Password, which shows that Login has been replaced.
        compose.waitFor { compose.onAllNodesWithText("Forgot Password").fetchSemanticsNodes().isEmpty() }
        // A back press sent through the dispatcher must return to Login.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText("Forgot Password")
        // performFirstLinkClick clicks the link inside the text. Reaching the screen with Cell
        // Number* proves the link led to sign-up.
        compose.onNodeWithText("Don’t have an account? Sign up here").performFirstLinkClick()
        compose.waitForText("Cell Number*")
        scenario.close()
    }

    @Test
    fun menuScreenShowsTheMenuPage() {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.waitForText("Menu Page")
        // the default modifier (system bar padding, the whole screen) reaches the page
        var screen = IntSize.Zero
        // Reads the content view's pixel size. If it equals the Menu Page node's size, the page
        // fills the content area.
        scenario.onActivity { it.findViewById<View>(android.R.id.content)!!.run { screen = IntSize(width, height) } }
        assertEquals(screen, compose.onNodeWithText("Menu Page").fetchSemanticsNode().size)
        scenario.close()
    }
}
