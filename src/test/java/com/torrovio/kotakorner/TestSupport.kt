package com.torrovio.kotakorner

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ApplicationProvider
import com.torrovio.kotakorner.common.utils.PermissionsManager
import com.torrovio.kotakorner.data.local.CacheRepo
import com.torrovio.kotakorner.data.local.OnboarderRepo
import com.torrovio.kotakorner.data.models.PhoneNumber
import com.torrovio.kotakorner.data.models.UserStage
import com.torrovio.kotakorner.data.remote.SupabaseAuth
import com.torrovio.kotakorner.data.remote.SupabaseModule
import com.torrovio.kotakorner.stubs.MapboxStub
import com.torrovio.kotakorner.stubs.SupabaseStub
import java.lang.reflect.Modifier
import java.time.Duration
import java.util.UUID
import java.util.prefs.Preferences
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/** The stub servers, started once per test JVM; the app's settings point at them. */
object Stubs {
    val supabase = SupabaseStub().also { it.start() }
    val mapbox = MapboxStub().also { it.start() }

    fun users() = synchronized(supabase.tables.getValue("users")) { supabase.tables.getValue("users").toList() }
}

/**
 * What Robolectric keeps between tests in one JVM, reset before each test: supabase-kt's session
 * (java.util.prefs, pointed under target/ by surefire), the DataStore delegates of CacheRepoKt and
 * OnboarderRepoKt (they would keep the first test's files), and PermissionsManager's flags.
 */
class AppStateRule : ExternalResource() {
    override fun before() {
        System.setProperty("kotakorner.supabase.url", Stubs.supabase.url)
        System.setProperty("kotakorner.mapbox.url", Stubs.mapbox.url)
        check(System.getProperty("java.util.prefs.userRoot").orEmpty().contains("/target/"))
        clearSessions()
        for (name in listOf("com.torrovio.kotakorner.data.local.CacheRepoKt", "com.torrovio.kotakorner.data.local.OnboarderRepoKt")) {
            for (field in Class.forName(name).declaredFields.filter { Modifier.isStatic(it.modifiers) }) {
                field.isAccessible = true
                val delegate = field.get(null)?.takeIf { it.javaClass.name.startsWith("androidx.datastore.") } ?: continue
                delegate.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(delegate, null)
            }
        }
        PermissionsManager.GPS_ALLOWED = false
        PermissionsManager.NOTIFICATIONS_ALLOWED = false
    }

    override fun after() = clearSessions()

    companion object {
        fun sessionKeys(): List<String> = Preferences.userRoot().keys().filter { it.startsWith("sb-") }

        private fun clearSessions() {
            sessionKeys().forEach(Preferences.userRoot()::remove)
            Preferences.userRoot().flush()
        }
    }
}

const val PASSWORD = "Kota#Korner1"

val app: Application get() = ApplicationProvider.getApplicationContext()

fun cache() = CacheRepo(app, OnboarderRepo(app))

/**
 * A registered user whose onboarding stopped at [stage]: created and signed in through the app's
 * own SupabaseAuth (the session lands in the same storage the app reads), with the app's cache
 * holding its id and stage. Returns the user id.
 */
fun onboardedUser(stage: UserStage, signedIn: Boolean = true, email: String = newEmail()): String = runBlocking {
    val auth = SupabaseAuth(SupabaseModule.provideClient())
    val id = auth.signUp("Thando", PhoneNumber("0821234567"), email, PASSWORD).getOrThrow()
    if (signedIn) auth.signIn(email, PASSWORD).getOrThrow()
    cache().saveToCache("user_id", id)
    cache().updateOnboardingStage(stage)
    id
}

fun newEmail() = "user-${UUID.randomUUID().toString().take(8)}@example.com"

/**
 * Waits for [condition] while Robolectric's main looper runs what is posted to it, delayed
 * messages included (debounce delays, Play services Task listeners).
 */
fun ComposeTestRule.waitFor(timeoutMillis: Long = 20_000, condition: () -> Boolean) =
    waitUntil(timeoutMillis) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); condition() }

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) = try {
    waitFor { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
} catch (e: ComposeTimeoutException) {
    throw AssertionError("'$text' not shown; the screen has " + onAllNodes(isRoot()).printToString(100).lines().filter { "Text =" in it }, e)
}

/** Waits for the cached onboarding stage: some steps move on before their stage write ends. */
fun ComposeTestRule.waitForStage(stage: UserStage) = waitFor { runBlocking { cache().getOnboardingStage() } == stage }

fun ComposeTestRule.password() = onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.Password))

/** Whether the app has started MainActivity (the menu) since the last look. */
fun mainActivityStarted() =
    generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == MainActivity::class.java.name }

fun ComposeTestRule.waitForMainActivity() = waitFor { mainActivityStarted() }
