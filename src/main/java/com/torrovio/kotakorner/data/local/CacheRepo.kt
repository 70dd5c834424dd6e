/*
 * Stores simple key/value settings in a Preferences DataStore file named "app_prefs" and hands
 * onboarding-stage and temporary-address work to OnboarderRepo. Each write runs in one edit
 * transaction that picks a typed key from the value's runtime type. Each read takes the first
 * snapshot the store emits rather than collecting updates.
 */
package com.torrovio.kotakorner.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import com.torrovio.kotakorner.data.CacheService
import com.torrovio.kotakorner.data.models.Address
import com.torrovio.kotakorner.data.models.UserStage
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Declared at top level so the delegate yields a single DataStore for this file per process, which
 * DataStore requires.
 */
val Context.appDataStore: DataStore<Preferences> by preferencesDataStore(name = "app_prefs")

@Singleton
class CacheRepo @Inject constructor(
    @ApplicationContext context: Context,
    private val onboarderRepo: OnboarderRepo
) :CacheService {

    private val dataStore = context.appDataStore

    // A null value or any type other than String, Int or Boolean throws IllegalArgumentException
    // inside the edit, so nothing is written and the exception reaches the caller.
    override suspend fun saveToCache(key: String, value: Any?) {
        dataStore.edit { prefs ->
            when (value) {
                is String -> prefs[stringPreferencesKey(key)] = value
                is Int -> prefs[intPreferencesKey(key)] = value
                is Boolean -> prefs[booleanPreferencesKey(key)] = value
                else -> throw IllegalArgumentException("Unsupported value type for DataStore Preferences")
            }
        }
    }

    override suspend fun loadFromCache(key: String): String? {
        val stringKey = stringPreferencesKey(key)
        // Suspends until the current snapshot is read; returns null when the key was never saved.
        return dataStore.data.first()[stringKey]
    }

    override suspend fun loadBoolFromCache(key: String): Boolean? {
        val booleanKey = booleanPreferencesKey(key)
        return dataStore.data.first()[booleanKey]
    }

    override suspend fun loadIntFromCache(key: String): Int? {
        val intKey = intPreferencesKey(key)
        return dataStore.data.first()[intKey]
    }

    // Removes only these three string keys and leaves every other entry in place; removing a
    // missing key does nothing.
    override suspend fun clearSignupCache() {
        dataStore.edit { prefs ->
            prefs.remove(stringPreferencesKey("username"))
            prefs.remove(stringPreferencesKey("email"))
            prefs.remove(stringPreferencesKey("phoneNumber"))
        }
    }

    // ---- onboarding -----------------------------
    private val firstOpenFlow = onboarderRepo.onboardingStageFlow
        .map { stage -> stage == UserStage.NEW }

    // Emits true only while the stage equals NEW; any other stage maps to false.
    override fun isFirstOpenFlow() = firstOpenFlow // Flow<Boolean>

    override suspend fun updateOnboardingStage(stage: UserStage) =
        onboarderRepo.updateOnboardingStage(stage)

    // Reads the current stage once instead of observing later changes.
    override suspend fun getOnboardingStage(): UserStage =
        onboarderRepo.onboardingStageFlow.first()

    override suspend fun addTemporaryAddress(address: Address) {
        onboarderRepo.addTemporaryAddress(address)
    }

    override suspend fun getTemporaryAddresses(): List<Address> {
        return onboarderRepo.getTemporaryAddresses()
    }

    override suspend fun clearTemporaryAddresses() {
        onboarderRepo.clearTemporaryAddresses()
    }

}
