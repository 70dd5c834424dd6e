/*
 * Robolectric tests of app services without driving the UI. They cover sign-out, the shared cache
 * instance, notification channels and settings, resource ids, and the key-value cache.
 * AppStateRule is the only rule, since no test here uses Compose.
 */
package com.torrovio.kotakorner

import android.content.Intent
import android.provider.Settings
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.torrovio.kotakorner.auth.viewmodels.UserAgreementViewModel
import com.torrovio.kotakorner.common.utils.PermissionsManager
import com.torrovio.kotakorner.data.models.UserStage
import com.torrovio.kotakorner.data.remote.Supabase
import com.torrovio.kotakorner.data.remote.SupabaseModule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.torrovio.kotakorner.common.R as CommonR

@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    @get:Rule
    val appState = AppStateRule()

    @Test
    fun signOutEndsTheSessionAndNoAddressesIsAFailure() {
        val id = onboardedUser(UserStage.ADDRESS)
        // At the ADDRESS stage the user has no saved addresses yet, so getAddressProfile returns a
        // failure with that message, not an empty profile.
        val noAddresses = runBlocking { Supabase(SupabaseModule.provideClient()).getAddressProfile(id) }
        assertEquals("Address Profile returned null", noAddresses.exceptionOrNull()?.message)
        val scenario = ActivityScenario.launch(RegisterActivity::class.java)
        scenario.onActivity { activity ->
            val viewModel = ViewModelProvider(activity)[UserAgreementViewModel::class.java]
            // The private cacheService field is read by reflection. assertSame checks that the
            // view model holds the very instance the activity holds.
            val injected = UserAgreementViewModel::class.java.getDeclaredField("cacheService").apply { isAccessible = true }
            assertSame("one CacheService everywhere", activity.cacheService, injected.get(viewModel))
            runBlocking {
                assertEquals(id, activity.authService.getCurrentUserId())
                // signOut returns true, and afterwards there is no current user id.
                assertEquals(true, activity.authService.signOut().getOrThrow())
                assertNull(activity.authService.getCurrentUserId())
            }
        }
        scenario.close()
        // No session key remains in app state after signing out.
        assertEquals(emptyList<String>(), AppStateRule.sessionKeys())
    }

    @Test
    fun notificationChannelsAreRegisteredAtStartAndOrderUpdatesPostOnThem() {
        val system = app.getSystemService(android.app.NotificationManager::class.java)!!
        // The test never creates these channels, so they must exist from app start.
        assertNotNull(system.getNotificationChannel("order_updates"))
        assertNotNull(system.getNotificationChannel("promo_channel"))

        // The app's own notification wrapper, reached through the application instance.
        val notifications = (app as MyApplication).notificationManager
        notifications.sendOrderUpdateNotification()
        // single fails unless exactly one notification was posted, and that one must use
        // order_updates.
        assertEquals("order_updates", shadowOf(system).allNotifications.single().channelId)

        // SOUND_ENABLED follows the channel last passed: true for order_updates, false for
        // promo_channel, and false again for an unknown id.
        notifications.updateNotificationSettings("order_updates")
        assertTrue(notifications.SOUND_ENABLED)
        notifications.updateNotificationSettings("promo_channel")
        assertFalse(notifications.SOUND_ENABLED)
        notifications.updateNotificationSettings("no_such_channel")
        assertFalse(notifications.SOUND_ENABLED)

        assertTrue(notifications.enableNotifications())
        // With notifications disabled at system level, enableNotifications returns false and opens
        // the app's notification settings.
        shadowOf(system).setNotificationsEnabled(false)
        PermissionsManager.NOTIFICATIONS_ALLOWED = true
        assertFalse(notifications.enableNotifications())
        // nextStartedActivity takes the next intent the app started, here the settings screen.
        val settings: Intent = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
    }

    @Test
    fun resourcesTheCodeReadsHaveTheIdsCommonRGives() {
        val names = mapOf(
            CommonR.string.app_name to "app_name", CommonR.string.sign_up_page to "sign_up_page",
            CommonR.string.login_page to "login_page", CommonR.string.address_page to "address_page",
            CommonR.string.preferred_store_page to "preferred_store_page", CommonR.string.preferred_store_descr to "preferred_store_descr",
            CommonR.string.push_notification_text to "push_notification_text", CommonR.string.user_agreement to "user_agreement",
            CommonR.string.next to "next", CommonR.string.skip_for_now to "skip_for_now",
            CommonR.drawable.address_house_icon to "address_house_icon", CommonR.drawable.address_work_icon to "address_work_icon",
            CommonR.drawable.address_pencil_icon to "address_pencil_icon", CommonR.drawable.address_clearer_icon to "address_clearer_icon",
            CommonR.drawable.google_icon to "google_icon", CommonR.drawable.push_notification_pic to "push_notification_pic",
            CommonR.drawable.ic_launcher_foreground to "ic_launcher_foreground", CommonR.font.baloo to "baloo",
            CommonR.style.Theme_App_Starting to "Theme.App.Starting", CommonR.style.Theme_KotaKorner to "Theme.KotaKorner",
        )
        // getResourceEntryName maps each id back to its name, so a mismatch means a CommonR id
        // points at another resource. Style names keep their dots.
        names.forEach { (id, name) -> assertEquals(name, app.resources.getResourceEntryName(id)) }
    }

    @Test
    fun cacheKeepsStringsIntsAndBooleansAndClearsOnlyTheSignUpFields() = runBlocking {
        val cache = cache()
        cache.saveToCache("username", "Thando")
        cache.saveToCache("email", "t@example.com")
        cache.saveToCache("visits", 3)
        cache.saveToCache("userAgreement", true)
        assertEquals("Thando", cache.loadFromCache("username"))
        assertEquals(3, cache.loadIntFromCache("visits"))
        assertEquals(true, cache.loadBoolFromCache("userAgreement"))
        // A Long is rejected with IllegalArgumentException; runBlocking is needed because
        // saveToCache is called from a coroutine.
        assertThrows(IllegalArgumentException::class.java) { runBlocking { cache.saveToCache("big", 3L) } }

        // Only username and email are removed; visits and userAgreement survive.
        cache.clearSignupCache()
        assertNull(cache.loadFromCache("username"))
        assertNull(cache.loadFromCache("email"))
        assertEquals(3, cache.loadIntFromCache("visits"))
        assertEquals(true, cache.loadBoolFromCache("userAgreement"))
    }
}
