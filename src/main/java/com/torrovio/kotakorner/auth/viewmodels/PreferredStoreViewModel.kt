/*
 * Backs the preferred-store step of onboarding. On creation it loads the store list and then marks
 * loading as finished. updateDistances later reorders that list by distance from the device and
 * preselects the nearest store, and confirmPreferredStore sends the chosen store ID to the server.
 * Screens observe read-only StateFlows, each backed by a private MutableStateFlow that only this
 * class writes. isRegistered becomes true either when the cached stage is already past PREFERENCES
 * or after the store is saved.
 */
package com.torrovio.kotakorner.auth.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.torrovio.kotakorner.data.CacheService
import com.torrovio.kotakorner.data.DataService
import com.torrovio.kotakorner.data.MapBoxService
import com.torrovio.kotakorner.data.mapbox.LocationRepo
import com.torrovio.kotakorner.data.models.Store
import com.torrovio.kotakorner.data.models.UserStage

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

@HiltViewModel
class PreferredStoreViewModel @Inject constructor(
    private val dataService: DataService,
    private val cacheService: CacheService,
    private val mapBoxService: MapBoxService,
    private val locationRepo: LocationRepo
) : ViewModel() {
    private val _storeList = MutableStateFlow<List<Store>>(emptyList())
    val storeList: StateFlow<List<Store>> = _storeList.asStateFlow()

    private val _storesLoaded = MutableStateFlow(false)
    val storesLoaded: StateFlow<Boolean> = _storesLoaded.asStateFlow()

    /**
     * Empty until the user picks a store or updateDistances preselects one; confirmPreferredStore
     * sends whatever value it holds at that moment.
     */
    private val _selectedStoreId = MutableStateFlow("")
    val selectedStoreId: StateFlow<String> = _selectedStoreId.asStateFlow()

    private val _errorText = MutableStateFlow("")
    val errorText: StateFlow<String> = _errorText.asStateFlow()

    private val _isRegistered = MutableStateFlow(false)
    val isRegistered: StateFlow<Boolean> = _isRegistered.asStateFlow()

    init {
        viewModelScope.launch {
            // Users past the preferences stage have already completed registration
            val curStage = cacheService.getOnboardingStage()
            // The ordinal comparison relies on UserStage declaring its stages in onboarding order.
            if (curStage.ordinal > UserStage.PREFERENCES.ordinal) { _isRegistered.value = true }

            dataService.getStores()
                .onSuccess { stores ->
                    _storeList.value = stores
                }
                .onFailure { error ->
                    println("An error occurred: $error")
                    _errorText.value = "An error occurred. Please try again later"
                }
            // Set after both success and failure, so a failed fetch still releases the wait in
            // updateDistances, which then measures an empty list.
            _storesLoaded.value = true
        }
    }

    fun updateSelectedStoreId(newId: String) {
        _selectedStoreId.value = newId
    }
    fun updateDistances() {
        viewModelScope.launch {
            // Measures the stores only once init has loaded them.
            storesLoaded.first { it }
            locationRepo.getCurrentLocation()
                .onSuccess { location ->
                    mapBoxService.getDistances(location, _storeList.value)
                        .onSuccess { calcStores ->
                            _storeList.value = calcStores.sortedBy { it.distanceKm }
                            // The guard avoids indexing into an empty result.
                            if (_storeList.value.isNotEmpty()) {
                                _selectedStoreId.value = _storeList.value[0].storeId
                            }
                        }
                        .onFailure {
                            _errorText.value = "An error occurred. Distances unavailable"
                        }
                }
                .onFailure { error ->
                    println("An error occurred while retrieving location: $error")
                    _errorText.value = "An error occurred while loading distances"
                }

        }
    }
    fun confirmPreferredStore() {
        viewModelScope.launch {
            val userId = loadFromCache("user_id")
            dataService.updatePreferredStore(userId, selectedStoreId.value)
                .onSuccess {
                    // The onboarding stage advances, and registration ends, only after the server
                    // update succeeds.
                    cacheService.updateOnboardingStage(UserStage.AUTOLOGIN)
                    _isRegistered.value = true
                }
                .onFailure {
                    println("An error occurred while saving preferred store ID to Supabase: $it")
                    _errorText.value = "An error occurred. Please try again later"
                }
        }
    }

    private suspend fun loadFromCache(key: String): String {
        // Turns a null from the cache into an empty string, so the server call still goes ahead
        // with that empty ID.
        return cacheService.loadFromCache(key) ?: ""
    }

}
