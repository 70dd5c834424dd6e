package com.torrovio.kotakorner.data

import com.torrovio.kotakorner.data.models.AddressProfile
import com.torrovio.kotakorner.data.models.Menu
import com.torrovio.kotakorner.data.models.Order
import com.torrovio.kotakorner.data.models.Store
import com.torrovio.kotakorner.data.models.User

/**
 * Service for handling data operations.
 * Defines the contract for all data-related operations.
 */
interface DataService {
    /**
     * Retrieves a user.
     * @param userId The ID of the user to retrieve.
     * @return Result containing the User object or an error.
     */
    suspend fun getUser(userId: String): Result<User>

    /**
     * Retrieves an order.
     * @param orderId The ID of the order to retrieve.
     * @return Result containing the Order object or an error.
     */
    suspend fun getOrder(orderId: String): Result<Order?>

    /**
     * Retrieves a store's menu.
     * @param storeId The ID of the store to retrieve the menu for.
     * @return Result containing the Menu object or an error.
     */
    suspend fun getMenu(storeId: String): Result<Menu>

    /**
     * Retrieves all available stores.
     * @return Result containing a list of Store objects or an error.
     */
    suspend fun getStores(): Result<List<Store>>

    /**
     * Places a new order.
     * @param order The Order object to place.
     * @return Result containing the order ID or an error.
     */
    suspend fun placeOrder(order: Order): Result<String>

    /**
     * Updates a user.
     * @param user The User object to update.
     * @return Result indicating success or an error.
     */
    suspend fun updateUser(user: User): Result<Unit>

    /**
     * Retrieves a user's address profile.
     * @param userId The ID of the user whose address profile to retrieve.
     * @return Result containing the AddressProfile object or an error.
     */
    suspend fun getAddressProfile(userId: String): Result<AddressProfile>

    /**
     * Updates a user's address profile.
     * @param userId The ID of the user whose address profile to update.
     * @param profile The AddressProfile object to update.
     * @return Result indicating success or an error.
     */
    suspend fun updateAddressProfile(userId: String, profile: AddressProfile?): Result<Unit>

    /**
     * Updates a user's preferred store.
     * @param userId The ID of the user whose preferred store to update.
     * @param storeId The ID of the preferred store.
     * @return Result indicating success or an error.
     */
    suspend fun updatePreferredStore(userId: String, storeId: String?): Result<Unit>
}
