package com.torrovio.kotakorner.data

import com.torrovio.kotakorner.data.models.Address
import com.torrovio.kotakorner.data.models.UserStage
import kotlinx.coroutines.flow.Flow

/**
 * Service for managing local data caching.
 * Defines the contract for all cache-related operations.
 */
interface CacheService {
    /**
     * Saves a value to the cache
     * @param key The key to store the value under
     * @param value The value to store
     */
    suspend fun saveToCache(key: String, value: Any?)

    /**
     * Loads a string value from the cache
     * @param key The key to retrieve the value from
     * @return The stored string value
     */
    suspend fun loadFromCache(key: String): String?

    /**
     * Loads an integer value from the cache
     * @param key The key to retrieve the value from
     * @return The stored integer value
     */
    suspend fun loadIntFromCache(key: String): Int?

    /**
     * Loads a boolean value from the cache
     * @param key The key to retrieve the value from
     * @return The stored boolean value
     */
    suspend fun loadBoolFromCache(key: String): Boolean?

    /**
     * Accesses the stage of the user in the onboarding process
     * @return The onboarding stage of the user
     */
    suspend fun getOnboardingStage(): UserStage

    /**
     * Updates the stage of the user in the onboarding process
     * @param stage The new onboarding stage
     */
    suspend fun updateOnboardingStage(stage: UserStage)

    /**
     * Unlike the one-shot suspend loaders, this is a Flow, so collectors see each new value as it
     * changes. Reading it needs a coroutine to collect in.
     */
    fun isFirstOpenFlow(): Flow<Boolean>

    /**
     * Adds an address to the temporary storage used during onboarding
     * @param address The address to add
     */
    suspend fun addTemporaryAddress(address: Address)

    /**
     * Gets all temporary addresses stored during onboarding
     * @return List of addresses
     */
    suspend fun getTemporaryAddresses(): List<Address>

    /**
     * Clears all temporary addresses from storage
     */
    suspend fun clearTemporaryAddresses()

    /**
     * Clears signup-related cached data.
     */
    suspend fun clearSignupCache()
}
