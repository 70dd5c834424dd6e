/*
 * Backs a two-part address form (home and work) in onboarding, in which street text drives
 * debounced address searches through MapBoxService and picking a result turns it into a verified
 * Address. Each street edit either starts a search or, right after updateIsAddressSelection or
 * updateIsWorkAddressSelection, matches the text against the cached results of the last search.
 * Verified addresses are mirrored into cacheService's temporary drafts by syncAddressCache, and
 * init restores them from there. verifyAddressProfile sends the verified addresses to dataService
 * and moves onboarding to the AGREEMENT stage. The home and work searches share one flag:
 * canEditWorkAddress turns away work searches while a home search is running.
 */
package com.torrovio.kotakorner.auth.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrovio.kotakorner.data.CacheService
import com.torrovio.kotakorner.data.DataService
import com.torrovio.kotakorner.data.MapBoxService
import com.torrovio.kotakorner.data.models.Address
import com.torrovio.kotakorner.data.models.AddressProfile
import com.torrovio.kotakorner.data.models.UserStage
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

@HiltViewModel
class AddressProfilesViewModel @Inject constructor(
    private val cacheService: CacheService,
    private val dataService: DataService,
    private val mapBoxService: MapBoxService,
) : ViewModel() {
    private val _label = MutableStateFlow("")
    val label = _label.asStateFlow()
    /**
     * Carries raw street text into the debounced home search; the one-slot buffer lets a queued
     * emit go through without waiting for the collector.
     */
    private val _searchInput = MutableSharedFlow<String>(extraBufferCapacity = 1)

    private val _street = MutableStateFlow("")
    val street = _street.asStateFlow()

    private val _flatNumber = MutableStateFlow("")
    val flatNumber = _flatNumber.asStateFlow()

    private val _suburb = MutableStateFlow("")
    val suburb = _suburb.asStateFlow()

    private val _city = MutableStateFlow("")
    val city = _city.asStateFlow()

    private val _zip = MutableStateFlow("")
    val zip = _zip.asStateFlow()
    /**
     * Set only by picking a search result or by restoring drafts; any typed street edit resets it
     * to null, and verifyAddressProfile refuses to save without a home address.
     */
    var verifiedHomeAddress: Address? = null

    var verifiedWorkAddress: Address? = null

    private val _homeErrorText = MutableStateFlow("")
    val homeErrorText = _homeErrorText.asStateFlow()

    // work address
    private val _workLabel = MutableStateFlow("")
    val workLabel = _workLabel.asStateFlow()
    private val _workSearchInput = MutableSharedFlow<String>(extraBufferCapacity = 1)

    private val _workStreet = MutableStateFlow("")
    val workStreet = _workStreet.asStateFlow()

    private val _workFlatNumber = MutableStateFlow("")
    val workFlatNumber = _workFlatNumber.asStateFlow()

    private val _workSuburb = MutableStateFlow("")
    val workSuburb = _workSuburb.asStateFlow()

    private val _workCity = MutableStateFlow("")
    val workCity = _workCity.asStateFlow()

    private val _workZip = MutableStateFlow("")
    val workZip = _workZip.asStateFlow()
    /**
     * Turned on by setWorkFieldsToEnabled and by restoring a work draft; clearWorkAddressFields
     * turns it off.
     */
    private val _workFieldsEnabled = MutableStateFlow(false)
    val workFieldsEnabled = _workFieldsEnabled.asStateFlow()
    private val _workErrorText = MutableStateFlow("")
    val workErrorText = _workErrorText.asStateFlow()

    /**
     * Holds the Address objects behind the strings in the matching listing flow, in the same
     * order, so a picked listing string can be looked up again.
     */
    private val addressCache = mutableListOf<Address>()
    private val workAddressCache = mutableListOf<Address>()
    private val _homeAddressListing = MutableStateFlow<List<String>>(listOf())
    val addressListing = _homeAddressListing.asStateFlow()
    private val _workAddressListing = MutableStateFlow<List<String>>(listOf())
    val workAddressListing = _workAddressListing.asStateFlow()
    private val _isAddressSelection = MutableStateFlow(false)
    val isAddressSelection = _isAddressSelection.asStateFlow()
    private val _isWorkAddressSelection = MutableStateFlow(false)
    val isWorkAddressSelection = _isWorkAddressSelection.asStateFlow()
    private val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()
    private val _addressSaved = MutableStateFlow(false)
    val addressSaved = _addressSaved.asStateFlow()
    /**
     * Read only by searchForWorkAddresses; a home search sets it false while it runs.
     */
    var canEditWorkAddress = false

    /**
     * Both search pipelines wait 500 ms after the last keystroke, drop one- and two-character
     * queries (an empty query still passes, so the listing can clear) and skip repeats. mapLatest
     * cancels a running search when a newer query arrives, so typing "Mai" then "Main" within 500
     * ms searches only "Main".
     */
    init {
        // Home address search flow
        _searchInput.asSharedFlow()
            .debounce(500)
            .filter { it.length > 2 || it.isEmpty() }
            .distinctUntilChanged()
            .mapLatest { searchForHomeAddresses(it) }
            .launchIn(viewModelScope)

        // Work address search flow
        _workSearchInput.debounce(500)
            .filter { it.length > 2 || it.isEmpty() }
            .distinctUntilChanged()
            .mapLatest { searchForWorkAddresses(it) }
            .launchIn(viewModelScope)

        // Past the ADDRESS stage, the form is treated as already saved and drafts are not
        // restored.
        viewModelScope.launch {
            val stage = cacheService.getOnboardingStage()
            if (stage.ordinal > UserStage.ADDRESS.ordinal) {
                _addressSaved.value = true
                return@launch
            }

            val tempAddresses = cacheService.getTemporaryAddresses()
            if (tempAddresses.isNotEmpty()) {
                restoreAddresses(tempAddresses)
            }
        }
        canEditWorkAddress = true
    }

    /**
     * Before an address is verified, the label lives only in the flow; it is copied onto the
     * address when a result is picked.
     */
    fun updateLabel(newLabel: String) {
        if (verifiedHomeAddress != null) {
            verifiedHomeAddress!!.label = newLabel
            syncAddressCache()
        }
        _label.value = newLabel
    }

    /**
     * Under three characters, the listing, its cache and the error are cleared here, because the
     * search filter drops such queries and would never clear them; "Ma" empties the list.
     */
    fun updateStreet(newStreet: String) {
        _street.value = newStreet
        if (newStreet.length < 3) {
            if (_homeAddressListing.value.isNotEmpty()) {
                addressCache.clear()
                _homeAddressListing.value = listOf()
            }
            _homeErrorText.value = ""
        }

        if (_isAddressSelection.value) {
            // Takes the first cached address whose full text contains the picked string, ignoring
            // case; with no match the address stays unverified and the fields keep their values.
            verifiedHomeAddress = addressCache.find { it.fullAddress.contains(newStreet, ignoreCase = true) }
            verifiedHomeAddress?.let {
                it.label = _label.value
                // Replaces the picked full listing text with just the street part.
                _street.value = verifiedHomeAddress?.street ?: newStreet
                _suburb.value = verifiedHomeAddress?.suburb ?: ""
                _city.value = verifiedHomeAddress?.city ?: ""
                _zip.value = verifiedHomeAddress?.postalCode ?: ""

                syncAddressCache()
            }
            // The selection mode covers one edit only, so the next keystroke searches again.
            _isAddressSelection.value = false
        } else {
            // Any typed change drops verification, so the user must pick a result again before
            // saving.
            verifiedHomeAddress = null
            // emit suspends, and this setter does not, so it is sent from a coroutine.
            viewModelScope.launch {
                _searchInput.emit(newStreet)
            }
        }
    }

    /**
     * Must be called just before updateStreet receives the picked listing text, or that text is
     * treated as a new search.
     */
    fun updateIsAddressSelection() {
        _isAddressSelection.value = true
    }

    /**
     * The flat number is stored on the verified address so that it reaches both the drafts and the
     * saved profile.
     */
    fun updateFlatNumber(newFlatNumber: String) {
        if (verifiedHomeAddress != null) {
            verifiedHomeAddress!!.flat = newFlatNumber
            syncAddressCache()
        }
        _flatNumber.value = newFlatNumber
    }

    /**
     * Suburb, city and zip edits change only the displayed flows, not verifiedHomeAddress, so they
     * reach neither the drafts nor the saved profile.
     */
    fun updateSuburb(newSuburb: String) {
        _suburb.value = newSuburb
    }

    fun updateCity(newCity: String) {
        _city.value = newCity
    }

    fun updateZip(newZip: String) {
        _zip.value = newZip
    }

    /**
     * Drops the home draft through syncAddressCache but leaves the search listing and its cache
     * untouched.
     */
    fun clearAddressFields() {
        _label.value = ""
        _street.value = ""
        _flatNumber.value = ""
        _suburb.value = ""
        _city.value = ""
        _zip.value = ""
        verifiedHomeAddress = null
        syncAddressCache()
    }

    // work address
    fun updateWorkLabel(newLabel: String) {
        if (verifiedWorkAddress != null) {
            verifiedWorkAddress!!.label = newLabel
            syncAddressCache()
        }
        _workLabel.value = newLabel
    }

    /**
     * Same flow as updateStreet, using the work search, cache and selection flag.
     */
    fun updateWorkStreet(newStreet: String) {
        _workStreet.value = newStreet
        if (newStreet.length < 3) {
            if (_workAddressListing.value.isNotEmpty()) {
                workAddressCache.clear()
                _workAddressListing.value = listOf()
            }
            _workErrorText.value = ""
        }
        if (_isWorkAddressSelection.value) {
            // First cached work address whose full text contains the picked string, ignoring case;
            // no match leaves the work address unverified.
            verifiedWorkAddress = workAddressCache.find { it.fullAddress.contains(newStreet, ignoreCase = true) }
            verifiedWorkAddress?.let {
                it.label = _workLabel.value
                _workStreet.value = verifiedWorkAddress?.street ?: newStreet
                _workSuburb.value = verifiedWorkAddress?.suburb ?: ""
                _workCity.value = verifiedWorkAddress?.city ?: ""
                _workZip.value = verifiedWorkAddress?.postalCode ?: ""

                syncAddressCache()
            }
            // Reset after one edit, as on the home side.
            _isWorkAddressSelection.value = false
        } else {
            verifiedWorkAddress = null
            viewModelScope.launch {
                _workSearchInput.emit(newStreet)
            }
        }
    }

    fun updateIsWorkAddressSelection() {
        _isWorkAddressSelection.value = true
    }

    /**
     * syncAddressCache runs even with no verified work address, rewriting the drafts from whatever
     * is currently verified.
     */
    fun updateWorkFlatNumber(newFlatNumber: String) {
        verifiedWorkAddress?.flat = newFlatNumber
        syncAddressCache()
        _workFlatNumber.value = newFlatNumber
    }

    fun updateWorkSuburb(newSuburb: String) {
        _workSuburb.value = newSuburb
    }

    fun updateWorkCity(newCity: String) {
        _workCity.value = newCity
    }

    fun updateWorkZip(newZip: String) {
        _workZip.value = newZip
    }

    fun setWorkFieldsToEnabled() {
        _workFieldsEnabled.value = true
    }

    /**
     * Also disables the work fields and removes the work address from the drafts.
     */
    fun clearWorkAddressFields() {
        _workFieldsEnabled.value = false
        _workLabel.value = ""
        _workStreet.value = ""
        _workFlatNumber.value = ""
        _workSuburb.value = ""
        _workCity.value = ""
        _workZip.value = ""
        verifiedWorkAddress = null
        syncAddressCache()
    }

    private fun setLoading(newLoadingState: Boolean) {
        _isLoading.value = newLoadingState
    }

    /**
     * The child launch lets mapLatest's cancellation reach the search; coroutineScope returns only
     * when the child has finished.
     */
    private suspend fun searchForHomeAddresses(query: String) = coroutineScope {
        launch {
            // Work address searches are blocked while a home search is running
            canEditWorkAddress = false
            // An empty query clears the listing without a network call and frees work searches
            // again.
            if (query.isEmpty()) {
                _homeAddressListing.value = listOf()
                canEditWorkAddress = true
                return@launch
            }

            // Run inside mapLatest, so a newer query cancels this one before a stale answer lands.
            mapBoxService.searchAddress(query)
                .also { ensureActive() }
                .onSuccess { predictions ->
                    addressCache.clear()
                    // The cache and the listing are filled from the same list, so the strings and
                    // the Address objects stay aligned by index.
                    addressCache.addAll(predictions)
                    _homeAddressListing.value = predictions.map { it.fullAddress }
                }
                .onFailure { e ->
                    _homeErrorText.value = e.message ?: "Search failed"
                    // A failure also empties the stale cache, so a later pick cannot match old
                    // results.
                    _homeAddressListing.value = listOf()
                    addressCache.clear()
                }
            canEditWorkAddress = true
        }
    }

    /**
     * While a home search runs, the work query is not run at all and a retry message is shown.
     */
    private suspend fun searchForWorkAddresses(query: String) = coroutineScope {
        launch {
            if (!canEditWorkAddress) {
                _workErrorText.value = "Please try again in a few seconds"
                return@launch
            }
            if (query.isEmpty()) {
                _workAddressListing.value = listOf()
                return@launch
            }

            // Run inside mapLatest, so a newer query cancels this one before a stale answer lands.
            mapBoxService.searchAddress(query)
                .also { ensureActive() }
                .onSuccess { predictions ->
                    workAddressCache.clear()
                    workAddressCache.addAll(predictions)
                    _workAddressListing.value = predictions.map { it.fullAddress }
                }
                .onFailure { e ->
                    _workErrorText.value = e.message ?: "Search failed"
                    _workAddressListing.value = listOf()
                    workAddressCache.clear()
                }
        }
    }

    /**
     * The home address goes first and the work address, if there is one, second. A missing user_id
     * shows the error on home and also on work when a work address is set.
     */
    fun verifyAddressProfile() {
        if (verifiedHomeAddress == null) {
            _homeErrorText.value = "Please enter a valid home address"
            return
        }
        setLoading(true)

        val addresses = if (verifiedWorkAddress == null) {
            mutableListOf(verifiedHomeAddress!!)
        } else {
            mutableListOf(verifiedHomeAddress!!, verifiedWorkAddress!!)
        }
        val addressProfile = AddressProfile(addresses)

        viewModelScope.launch {
            val id = cacheService.loadFromCache("user_id") ?: ""
            if (id.isEmpty()) {
                val errorText = "An error occurred. Please try again later."
                _homeErrorText.value = errorText
                if(verifiedWorkAddress != null) {
                    _workErrorText.value = errorText
                }
                setLoading(false)
                return@launch
            } else {
                try {
                    // A 30-second timeout throws TimeoutCancellationException, which is an
                    // Exception, so the catch below shows the "took longer" message; finally
                    // always clears loading.
                    val updateResult = withTimeout(30000L) {
                        dataService.updateAddressProfile(id, addressProfile)
                    }
                    // Only on success is the stage advanced and the drafts cleared, so a failed
                    // save keeps the drafts for a later restore.
                    if (updateResult.isSuccess) {
                        _addressSaved.value = true
                        cacheService.updateOnboardingStage(UserStage.AGREEMENT)
                        cacheService.clearTemporaryAddresses()
                    } else {
                        _homeErrorText.value = "Address could not be saved. An error occurred"
                    }
                } catch (e: Exception) {
                    _homeErrorText.value = "Address save took longer than expected. Please try again later."
                } finally {
                    setLoading(false)
                }
            }
        }
    }

    /**
     * Clearing before re-adding leaves at most the current home and work addresses in the drafts,
     * in that order. A cleared field drops its address from the drafts; a work address without a
     * home one follows an empty home draft, so it is restored as work.
     */
    private fun syncAddressCache() {
        // With a work address but no home one, an Address with empty fields keeps the work draft
        // in second place; restoreAddresses treats an empty-street first draft as no home.
        viewModelScope.launch {
            // Clear existing and save current state
            cacheService.clearTemporaryAddresses()
            (verifiedHomeAddress
                ?: verifiedWorkAddress?.let { Address(street = "", suburb = "", city = "", postalCode = "") })
                ?.let { cacheService.addTemporaryAddress(it) }
            verifiedWorkAddress?.let { cacheService.addTemporaryAddress(it) }
        }
    }

    /**
     * Drafts of [home] restore only home; drafts [placeholder with empty street, work] restore
     * only work, and [home, work] restore both.
     */
    private fun restoreAddresses(addresses: List<Address>) {
        // First address is home, second is work (if exists); an empty first draft means no home
        val home = addresses.firstOrNull()?.takeIf { it.street.isNotEmpty() }
        val work = addresses.getOrNull(1)

        home?.let { address ->
            verifiedHomeAddress = address
            _label.value = address.label
            _street.value = address.street
            _flatNumber.value = address.flat
            _suburb.value = address.suburb
            _city.value = address.city
            _zip.value = address.postalCode
        }

        work?.let { address ->
            verifiedWorkAddress = address
            _workLabel.value = address.label
            _workStreet.value = address.street
            _workFlatNumber.value = address.flat
            _workSuburb.value = address.suburb
            _workCity.value = address.city
            _workZip.value = address.postalCode
            // Turned on so that a restored work address shows as editable, as it would after the
            // user had enabled it.
            setWorkFieldsToEnabled()
        }
    }
}
