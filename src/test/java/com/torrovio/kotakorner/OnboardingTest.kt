/*
 * Robolectric end-to-end tests of the registration flow in RegisterActivity. They cover routing by
 * cached stage, sign-up, the address step, the user agreement, permissions, the preferred store
 * step and skipping. The tests check results on screen, in the on-device cache, in view models and
 * in the stub servers' rows. Runtime permission dialogs are answered by hand through
 * answerPermissions, which remembers the last request it answered so that each call waits for a
 * new one. Several launches in one test each start from the state the previous launch left behind.
 */
package com.torrovio.kotakorner

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performFirstLinkClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.torrovio.kotakorner.auth.viewmodels.AddressProfilesViewModel
import com.torrovio.kotakorner.auth.viewmodels.PreferredStoreViewModel
import com.torrovio.kotakorner.data.models.UserStage
import com.torrovio.kotakorner.data.remote.Supabase
import com.torrovio.kotakorner.data.remote.SupabaseModule
import com.torrovio.kotakorner.stubs.SupabaseStub
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import com.torrovio.kotakorner.common.R as CommonR

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class OnboardingTest {
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(AppStateRule()).around(compose)

    /**
     * The scenario is closed in finally, so a failing block never leaves the activity open for the
     * next launch.
     */
    private fun launch(block: (ActivityScenario<RegisterActivity>) -> Unit) {
        val scenario = ActivityScenario.launch(RegisterActivity::class.java)
        try { block(scenario) } finally { scenario.close() }
    }

    @Test
    fun launchRoutesByCachedStageAndSession() {
        // With no user set up, the app lands on Sign Up. getThemeResId is called by reflection
        // because it is hidden from the public API.
        launch { scenario ->
            compose.waitForText("Sign Up")
            // the splash theme (Theme.App.Starting) handed over to Theme.KotaKorner
            scenario.onActivity { activity ->
                assertEquals(CommonR.style.Theme_KotaKorner, ReflectionHelpers.callInstanceMethod<Int>(activity, "getThemeResId"))
            }
        }

        // The same stage with signedIn false must route to Login, recognised by its Forgot
        // Password text.
        onboardedUser(UserStage.AUTOLOGIN, signedIn = false)
        launch { compose.waitForText("Forgot Password") }

        // A signed-in user at AUTOLOGIN must be handed straight to MainActivity.
        onboardedUser(UserStage.AUTOLOGIN)
        launch { compose.waitForMainActivity() }
    }

    @Test
    fun signUpValidatesThenCreatesTheUserAndMovesToAddress() {
        val email = newEmail()
        launch {
            compose.onNodeWithText("Username").performTextInput("Thando")
            compose.onNodeWithText("Cell Number*").performTextInput("12345")
            compose.onNodeWithText("Email*").performTextInput("not-an-email")
            compose.password().performTextInput("short")
            // The five-digit number, the bad email and the short password fail together. All three
            // messages sit in one node, one per line, and are matched as a prefix through
            // substring.
            compose.onNodeWithText("Sign up").performClick()
            compose.onNodeWithText("Incorrect phone number format\nInvalid email address\nYour password must", substring = true).assertExists()

            // Replaces the three bad values typed earlier; the username stays as it was.
            compose.onNodeWithText("12345").performTextReplacement("0821234567")
            compose.onNodeWithText("not-an-email").performTextReplacement(email)
            compose.password().performTextReplacement(PASSWORD)
            compose.onNodeWithText("Sign up").performClick()
            compose.waitForText("Address Profile")
            // The test polls for the cached user id because it may arrive after the screen has
            // already changed.
            compose.waitFor { runBlocking { cache().loadFromCache("user_id") } != null }
        }
        // The server row stores the cell number in the dashed display form, not as it was typed.
        val row = Stubs.users().single { it["email"]?.jsonPrimitive?.content == email }
        assertEquals("082-123-4567", row["cell"]!!.jsonPrimitive.content)
        runBlocking {
            // The cached user id must be the id the server assigned, and the cached stage must now
            // be ADDRESS.
            assertEquals(row["user_id"]!!.jsonPrimitive.content, cache().loadFromCache("user_id"))
            assertEquals(UserStage.ADDRESS, cache().getOnboardingStage())
        }
        // the typed fields come back from the cache; the link switches to Login
        launch {
            compose.waitForText(email)
            compose.onNodeWithText("Thando").assertExists()
            compose.onNodeWithText("0821234567").assertExists()
            compose.onNodeWithText("Already have an account? Log in here").performFirstLinkClick()
            compose.waitForText("Forgot Password")
        }
    }

    @Test
    fun addressStepSearchesPicksKeepsDraftsAndSaves() {
        val id = onboardedUser(UserStage.ADDRESS)
        launch { scenario ->
            compose.waitForText("Address Profile")
            // performScrollTo is needed because the button may lie below the visible part of the
            // form. With no address entered, the home-address error shows.
            compose.onNodeWithText("Next").performScrollTo().performClick()
            compose.onNodeWithText("Please enter a valid home address").assertExists()

            compose.onNodeWithText("My Work").performClick()
            // Index 1 makes pick type into the work street field, the second field labelled
            // Street*.
            pick(scenario, 1, "Park Av", "14 Park Avenue, Vincent, East London 5247")
            compose.onNodeWithText("Vincent").assertExists()
            // The picked work address must reach the cached drafts as their last entry.
            compose.waitFor { runBlocking { cache().getTemporaryAddresses() }.lastOrNull()?.street == "14 Park Avenue" }
        }
        // a work address picked alone comes back as work; home picked after it stays first
        launch { scenario ->
            compose.waitForText("14 Park Avenue")
            // The relaunched activity has a new view model whose street input starts empty, even
            // though the drafts were restored.
            scenario.onActivity { assertEquals("", ViewModelProvider(it)[AddressProfilesViewModel::class.java].street.value) }
            pick(scenario, 0, "Oxford", "11 Oxford Street, Quigney, East London 5201")
            compose.onNodeWithText("Quigney").assertExists()
            compose.onNodeWithText("5201").assertExists()
            // The whole list of draft streets is compared, so an extra or duplicated entry would
            // also keep this wait from passing.
            compose.waitFor { runBlocking { cache().getTemporaryAddresses() }.map { it.street } == listOf("11 Oxford Street", "14 Park Avenue") }
        }
        launch {
            compose.waitForText("11 Oxford Street")                          // drafts restored
            compose.onNodeWithText("14 Park Avenue").assertExists()
            // Next now passes validation and saves, and the agreement screen and AGREEMENT stage
            // follow.
            compose.onNodeWithText("Next").performScrollTo().performClick()
            compose.waitForText("User Agreement")
            compose.waitForStage(UserStage.AGREEMENT)
        }
        // Reads the saved profile back from the stub through the real client. Index 1 is the work
        // address, whose city came from its picked prediction.
        val saved = runBlocking { Supabase(SupabaseModule.provideClient()).getAddressProfile(id).getOrThrow() }
        assertEquals(listOf("11 Oxford Street", "14 Park Avenue"), saved.addresses.map { it.street })
        assertEquals("East London", saved.addresses[1].city)
    }

    /** Types into the [index]th street field until the geocoding stub's predictions pop up, then picks one. */
    private fun pick(scenario: ActivityScenario<RegisterActivity>, index: Int, typed: String, prediction: String) {
        lateinit var viewModel: AddressProfilesViewModel
        // onActivity runs on the main thread and returns only after the block has run, so
        // viewModel is set before the next line reads it.
        scenario.onActivity { viewModel = ViewModelProvider(it)[AddressProfilesViewModel::class.java] }
        // Index 0 is home, with its own prediction list; every other index uses the work list.
        val listing = if (index == 0) viewModel.addressListing else viewModel.workAddressListing
        // Both street fields share the Street* label, so home is the first match and work is the
        // last.
        val streets = compose.onAllNodesWithText("Street*")
        (if (index == 0) streets.onFirst() else streets.onLast()).performScrollTo().performTextInput(typed)
        // Polls the view model's prediction list itself, which fills some time after the typing
        // rather than at once.
        compose.waitFor { listing.value.isNotEmpty() }
        // the popup opens on a keystroke made while predictions are listed
        compose.onNodeWithText(typed).performTextInput(" ")
        compose.waitForText(prediction)
        // Clicking the prediction fills that address's fields; the callers then check the suburb
        // and postal code it supplied.
        compose.onNodeWithText(prediction).performClick()
    }

    @Test
    fun agreementIsCachedAndMovesToNotifications() {
        onboardedUser(UserStage.AGREEMENT)
        launch {
            // substring is used because the phrase sits inside a longer agreement text.
            compose.waitForText("user agreement", substring = true)
            compose.onNodeWithText("I AGREE").performClick()
            compose.waitForText("Turn on Notifications")
        }
        runBlocking {
            // Acceptance is stored as a boolean, and the cached stage advances to PERMISSIONS.
            assertEquals(true, cache().loadBoolFromCache("userAgreement"))
            assertEquals(UserStage.PERMISSIONS, cache().getOnboardingStage())
        }
    }

    @Test
    fun notificationsStepProceedsRefusedOrGranted() {
        onboardedUser(UserStage.PERMISSIONS)
        // The agreement flag is set as accepted, as the agreement step would have left it.
        runBlocking { cache().saveToCache("userAgreement", true) }
        launch { scenario ->
            compose.waitForText("Turn on Notifications")
            compose.onNodeWithText("Turn on Notifications").performClick()
            // With nothing granted, the flow still moves on to Preferred Store and records
            // PREFERENCES.
            answerPermissions(scenario)
            compose.waitForText("Preferred Store")
            compose.waitForStage(UserStage.PREFERENCES)
        }

        onboardedUser(UserStage.PERMISSIONS)
        // A simulated GPS fix lets the store step measure distances once location is granted.
        simulateLocation()
        launch { scenario ->
            compose.waitForText("Turn on Notifications")
            compose.onNodeWithText("Turn on Notifications").performClick()
            answerPermissions(scenario, ACCESS_FINE_LOCATION, POST_NOTIFICATIONS)
            compose.onNodeWithText("Turn on Notifications").assertExists()   // granted: waits for the next tap
            compose.onNodeWithText("Turn on Notifications").performClick()
            compose.waitForText("Preferred Store")
            // The toast confirms that the second tap took the granted path.
            assertTrue(ShadowToast.showedToast("Notifications turned on."))
            rankedStores(scenario)   // the store step asks nothing more: the stores were measured after loading
        }
    }

    @Test
    fun storeStepRanksByDistanceAndSavesTheChoice() {
        val id = onboardedUser(UserStage.PREFERENCES)
        runBlocking { cache().saveToCache("userAgreement", true) }
        simulateLocation()
        launch { scenario ->
            compose.waitForText("Kota Korner Vincent")
            // Both stores are listed before any permission is answered.
            compose.onNodeWithText("Kota Korner Amalinda").assertExists()
            answerPermissions(scenario, ACCESS_FINE_LOCATION)          // notifications refused
            // Quigney is nearest to the simulated fix, so it is ranked first and preselected.
            val viewModel = rankedStores(scenario)
            // Tapping another store overrides the preselection in the view model.
            compose.onNodeWithText("Kota Korner Vincent").performClick()
            assertEquals("vincent", viewModel.selectedStoreId.value)
            compose.onNodeWithText("Sign Me Up").performClick()
            answerPermissions(scenario, ACCESS_FINE_LOCATION)          // asked again; the menu waits
            compose.waitForMainActivity()
        }
        // The stub's user row must carry the chosen store id, and the cached stage goes back to
        // AUTOLOGIN.
        assertEquals("vincent", Stubs.users().single { it["user_id"]!!.jsonPrimitive.content == id }["preferred_store_id"]!!.jsonPrimitive.content)
        assertEquals(UserStage.AUTOLOGIN, runBlocking { cache().getOnboardingStage() })
    }

    @Test
    fun storeStepStaysWhenTheSaveFails() {
        val supabase = SupabaseStub().also { it.start() }          // this test's own server
        // Points the app at this stub before the user is set up and the activity launches.
        System.setProperty("kotakorner.supabase.url", supabase.url)
        onboardedUser(UserStage.PREFERENCES)
        runBlocking { cache().saveToCache("userAgreement", true) }
        launch { scenario ->
            compose.waitForText("Kota Korner Vincent")
            answerPermissions(scenario, ACCESS_FINE_LOCATION, POST_NOTIFICATIONS)
            supabase.stop()                                         // the network drops
            compose.onNodeWithText("Sign Me Up").performClick()
            // With the server gone, Sign Me Up must not reach MainActivity within three seconds,
            // so the timeout is the expected outcome.
            assertThrows(ComposeTimeoutException::class.java) { compose.waitFor(3_000) { mainActivityStarted() } }
        }
        // The failed save leaves the cached stage at PREFERENCES rather than AUTOLOGIN.
        assertEquals(UserStage.PREFERENCES, runBlocking { cache().getOnboardingStage() })
    }

    @Test
    fun skippingFinishesRegistration() {
        onboardedUser(UserStage.ADDRESS)
        launch { scenario ->
            compose.waitForText("Skip for now")
            // From the address step, Skip for now goes to MainActivity once the permission request
            // is answered with nothing granted.
            compose.onNodeWithText("Skip for now").performScrollTo().performClick()
            answerPermissions(scenario)
            compose.waitForMainActivity()
        }
        onboardedUser(UserStage.PERMISSIONS)
        runBlocking { cache().saveToCache("userAgreement", true) }
        launch { scenario ->
            compose.waitForText("Skip All")
            // Skip All is a link inside text, so it is clicked with performFirstLinkClick.
            compose.onNodeWithText("Skip All").performFirstLinkClick()
            answerPermissions(scenario)
            compose.waitForMainActivity()
        }
    }

    /**
     * The last permission request answered. It is compared by identity so the next call waits for
     * a newer request.
     */
    private var answered: Any? = null

    /**
     * Answers the permission dialog that the activity's launcher opened last, allowing only
     * [granted]: like Activity.dispatchRequestPermissionsResult, it first clears the pending-request
     * flag. Nothing may have been started while the dialog is up.
     */
    private fun answerPermissions(scenario: ActivityScenario<RegisterActivity>, vararg granted: String) {
        // Polls until the shadow records a request other than the one already answered, so the
        // same dialog is never answered twice.
        compose.waitFor { var asked = false; scenario.onActivity { asked = shadowOf(it).lastRequestedPermission.let { r -> r != null && r !== answered } }; asked }
        scenario.onActivity { activity ->
            val request = shadowOf(activity).lastRequestedPermission
            answered = request
            assertFalse(mainActivityStarted())
            // Grants the listed permissions at app level as well, so later permission checks agree
            // with the result delivered below.
            shadowOf(app).grantPermissions(*granted)
            // If the flag were left set, the activity would refuse the next request as if one were
            // still pending.
            ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false)
            // Each requested permission is reported GRANTED if it is listed in granted and DENIED
            // otherwise, keeping the request's order. For example, granting ACCESS_FINE_LOCATION
            // against a request for location and notifications gives GRANTED, DENIED.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                request.requestedPermissions.map { if (it in granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }.toIntArray())
        }
    }

    private fun simulateLocation() {
        // The fix is fed through Robolectric's LocationManager shadow.
        val locationManager = app.getSystemService(LocationManager::class.java)!!
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = -33.0094; longitude = 27.9180; time = System.currentTimeMillis()   // Quigney beachfront
        })
    }

    /** The store step's view model once it has ranked the stores by distance from Quigney and picked the nearest. */
    private fun rankedStores(scenario: ActivityScenario<RegisterActivity>): PreferredStoreViewModel {
        lateinit var viewModel: PreferredStoreViewModel
        scenario.onActivity { viewModel = ViewModelProvider(it)[PreferredStoreViewModel::class.java] }
        // Waits for the preselection, which marks the end of ranking.
        compose.waitFor { viewModel.selectedStoreId.value.isNotEmpty() }
        // The full order is checked, not just the first store, so a wrong distance for any store
        // fails here.
        assertEquals(listOf("quigney", "vincent", "amalinda"), viewModel.storeList.value.map { it.storeId })
        assertEquals("quigney", viewModel.selectedStoreId.value)
        return viewModel
    }

}
