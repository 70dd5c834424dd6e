package com.torrovio.kotakorner.data

import com.torrovio.kotakorner.data.mapbox.MapBox
import com.torrovio.kotakorner.data.models.Address
import com.torrovio.kotakorner.data.models.Store

/**
 * Service for handling location and mapping operations.
 * Defines the contract for all location-related operations.
 */
interface MapBoxService {
    /**
     * Calculates the distances between a user's location and a list of store locations.
     * @param userLocation The user's location.
     * @param destinations A list of Store objects representing the potential endpoints.
     * @return Result containing a list of Store objects or an error.
     */
    suspend fun getDistances(userLocation: MapBox.Coordinates, destinations: List<Store>): Result<List<Store>>

    /**
     * Searches for addresses based on the provided query.
     * @param addressQuery The search query for addresses.
     * @return Result containing a list of Address objects matching the search or an error.
     */
    suspend fun searchAddress(addressQuery: String): Result<List<Address>>
}
