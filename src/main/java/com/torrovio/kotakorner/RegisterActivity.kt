/*
 * Entry screen that decides between automatic sign-in and the login or registration flow. While
 * the splash is held by isLoading, a coroutine reads the cached onboarding stage. It either goes
 * straight to MainActivity or reveals AuthFlowContainer with the chosen starting flow. One
 * permission launcher serves two callers. Mid-flow requests report results to the notification and
 * store view models, while the request made when registration finishes only opens the menu.
 * Permission results are also stored in PermissionsManager's shared flags.
 */
package com.torrovio.kotakorner

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import com.torrovio.kotakorner.auth.viewmodels.NotificationsViewModel
import com.torrovio.kotakorner.auth.viewmodels.PreferredStoreViewModel
import com.torrovio.kotakorner.auth.views.AuthFlow
import com.torrovio.kotakorner.auth.views.AuthFlowContainer
import com.torrovio.kotakorner.common.ui.theme.KotaKornerTheme
import com.torrovio.kotakorner.common.utils.PermissionsManager
import com.torrovio.kotakorner.data.AuthService
import com.torrovio.kotakorner.data.CacheService
import com.torrovio.kotakorner.data.models.UserStage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint(ComponentActivity::class)
class RegisterActivity : Hilt_RegisterActivity() {
    @Inject
    lateinit var authService: AuthService

    @Inject
    lateinit var cacheService: CacheService

    /**
     * Activity-scoped view models that the permission result callback updates.
     */
    private val notificationsViewModel: NotificationsViewModel by viewModels()
    private val preferredStoreViewModel: PreferredStoreViewModel by viewModels()

    /**
     * Compose state that keeps the splash on screen and the auth UI hidden until the cached stage
     * is checked. It becomes false only on paths that stay on this screen.
     */
    var isLoading by mutableStateOf(true)

    /**
     * Read once as initialFlow. It stays REGISTER unless the cached stage is AUTOLOGIN and no user
     * is signed in.
     */
    var startFlow by mutableStateOf(AuthFlow.REGISTER)

    /**
     * Set when registration ends with a permission still missing: the menu opens once the
     * request is answered.
     */
    private var openMenuAfterPermissions = false

    // Request permissions launcher
    private val requestMultiplePermissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            // Update permission status
            PermissionsManager.GPS_ALLOWED =
                permissions[Manifest.permission.ACCESS_FINE_LOCATION] ?: false
            // Below Android 13 (TIRAMISU), notifications need no runtime grant, so they count as
            // allowed.
            PermissionsManager.NOTIFICATIONS_ALLOWED =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // A permission missing from the result map counts as refused.
                    permissions[Manifest.permission.POST_NOTIFICATIONS] ?: false
                } else {
                    true
                }

            // Registration has ended, so the steps' view models are not told: a refusal would
            // overwrite the cached stage with PREFERENCES.
            if (openMenuAfterPermissions) {
                // The menu opens whatever the answer was, since registration already finished.
                startActivity(Intent(this, MainActivity::class.java))
                finish() // Close RegisterActivity
                return@registerForActivityResult
            }

            // Let the notifications step continue with or without permission
            if (PermissionsManager.NOTIFICATIONS_ALLOWED) {
                notificationsViewModel.updatePermissionsStatus()
            } else {
                notificationsViewModel.continueWithoutPermissions()
            }

            // Refresh store distances once location is allowed
            if (PermissionsManager.GPS_ALLOWED) {
                // No call is made when location is refused.
                preferredStoreViewModel.updateDistances()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        // The condition is polled, so the splash stays until the coroutine sets isLoading to false
        // or the activity is left.
        installSplashScreen().setKeepOnScreenCondition { isLoading }
        // Try to sign in automatically
        lifecycleScope.launch {
            // See what stage we last got to in *local* cached onboarding
            when(cacheService.getOnboardingStage()){
                // A current user id means the session is still valid, so the menu opens. With no
                // id, the login flow is shown instead of registration.
                UserStage.AUTOLOGIN -> {
                    // If we successfully signed in automatically, go to MainActivity
                    if (authService.getCurrentUserId() != null) {
                        // isLoading stays true here, so the splash covers the screen until this
                        // activity finishes.
                        startActivity(
                            Intent(this@RegisterActivity, MainActivity::class.java)
                        )
                        finish()
                    } else {
                        startFlow = AuthFlow.LOGIN
                        isLoading = false
                    }
                }
                // Otherwise, show the auth flow from its start
                else -> {
                    // Any other stage keeps startFlow at REGISTER.
                    isLoading = false
                }
            }
        }

        // hide() runs only when the theme supplies an action bar.
        actionBar?.hide()
        setContent {
            KotaKornerTheme {
                // Nothing is composed until loading ends, so AuthFlowContainer sees the final
                // startFlow on its first composition.
                if (!isLoading) {
                    // When we're done, show auth flow
                    AuthFlowContainer(
                        onRequestPermissions = { requestPermissions() },
                        onFinishLogin = {
                            startActivity(
                                Intent(this, MainActivity::class.java)
                            )
                            finish() // Close RegisterActivity
                        },
                        onFinishRegister = {
                            if (!PermissionsManager.hasAllPermissions(this)) {
                                // Set before launching so the result callback takes the menu path
                                // rather than updating the view models.
                                openMenuAfterPermissions = true
                                requestMultiplePermissionsLauncher.launch(
                                    PermissionsManager.REQUIRED_PERMISSIONS
                                )
                                // Navigation waits for the permission callback, which opens the
                                // menu once the request is answered.
                                return@AuthFlowContainer
                            }
                            startActivity(
                                Intent(this, MainActivity::class.java)
                            )
                            finish() // Close RegisterActivity
                        },
                        initialFlow = startFlow
                    )
                }
            }
        }
    }

    /**
     * Called by the flow's steps. If every permission is already granted, nothing is launched, so
     * the callback and its view model updates do not run.
     */
    private fun requestPermissions() {
        if (!PermissionsManager.hasAllPermissions(this)) {
            requestMultiplePermissionsLauncher.launch(PermissionsManager.REQUIRED_PERMISSIONS)
        }
    }
}
