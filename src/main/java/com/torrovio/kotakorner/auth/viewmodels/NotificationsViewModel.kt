/*
 * Drives the notification-permission step of onboarding through three flags the UI observes:
 * permission granted, notifications on, and allowed to proceed. On creation it reads the cached
 * onboarding stage and lets users who are already past this step through. Turning notifications on
 * or skipping both store PREFERENCES as the next stage through cacheService.
 */
package com.torrovio.kotakorner.auth.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrovio.kotakorner.data.CacheService
import com.torrovio.kotakorner.data.models.UserStage
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class NotificationsViewModel @Inject constructor(
    private val cacheService: CacheService
) : ViewModel() {

    private val _permissionGranted = MutableStateFlow(false)
    val permissionGranted: StateFlow<Boolean> = _permissionGranted.asStateFlow()

    private val _notificationsAreOn = MutableStateFlow(false)
    val notificationsAreOn: StateFlow<Boolean> = _notificationsAreOn.asStateFlow()

    private val _allowProceed = MutableStateFlow(false)
    val allowProceed: StateFlow<Boolean> = _allowProceed.asStateFlow()

    init {
        // Users already past the permissions stage may proceed right away
        viewModelScope.launch {
            val userStage = cacheService.getOnboardingStage()
            // This test relies on UserStage being declared in onboarding order, so any stage
            // declared after PERMISSIONS counts as already past it.
            if (userStage.ordinal > UserStage.PERMISSIONS.ordinal) {
                _allowProceed.value = true
            }
        }
    }

    fun updatePermissionsStatus() {
        // Only the flag changes here; no stage is stored.
        _permissionGranted.value = true
    }

    /**
     * This stores the next stage but does not set allowProceed.
     */
    fun updateNotificationStatus() {
        _notificationsAreOn.value = true
        viewModelScope.launch {
            cacheService.updateOnboardingStage(UserStage.PREFERENCES)
        }
    }

    fun continueWithoutPermissions() {
        viewModelScope.launch {
            cacheService.updateOnboardingStage(UserStage.PREFERENCES)
        }
        // allowProceed is set at once, without waiting for the stage write launched above to
        // finish.
        _allowProceed.value = true
    }
}
