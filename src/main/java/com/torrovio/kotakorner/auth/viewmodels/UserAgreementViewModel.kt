/*
 * Tracks whether the user has accepted the agreement. On creation it restores the saved flag from
 * cache. On acceptance it stores the flag, moves onboarding to the permissions stage and publishes
 * true through a read-only state flow.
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
class UserAgreementViewModel @Inject constructor(
    private val cacheService: CacheService
) : ViewModel() {

    private val _errorText = MutableStateFlow("")
    val errorText: StateFlow<String> = _errorText.asStateFlow()

    private val _userAgrees = MutableStateFlow(false)
    val userAgrees: StateFlow<Boolean> = _userAgrees.asStateFlow()

    init {
        viewModelScope.launch {
            val collectedBool = cacheService.loadBoolFromCache("userAgreement")
            // A missing cache entry (null) counts as not agreed, so the flow starts at false.
            _userAgrees.value = collectedBool ?: false
        }
    }

    fun updateUserAgreementStatus() {
        viewModelScope.launch {
            saveToCache()
            val collectedBool = cacheService.loadBoolFromCache("userAgreement")
            // The flag is read back after saving, so the stage only advances and the UI only flips
            // when the cache actually returns true.
            if (collectedBool != true) return@launch
            cacheService.updateOnboardingStage(UserStage.PERMISSIONS)
            _userAgrees.value = true
        }
    }
    private suspend fun saveToCache() {
        cacheService.saveToCache("userAgreement", true)
    }
}
