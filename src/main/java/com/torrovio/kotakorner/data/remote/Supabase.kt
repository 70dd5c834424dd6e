/*
 * Implements the app's DataService over a Supabase Postgrest client, reading and writing the
 * "users" and "stores" tables. Each implemented call runs one query, either filtered by user_id or
 * selecting all rows. Any Exception is caught, its stack trace printed and returned as
 * Result.failure, so callers handle errors as values. User, menu and order-placing calls return a
 * failed Result holding NotImplementedError, while getOrder throws.
 */
package com.torrovio.kotakorner.data.remote

import com.torrovio.kotakorner.data.DataService
import com.torrovio.kotakorner.data.models.AddressProfile
import com.torrovio.kotakorner.data.models.Menu
import com.torrovio.kotakorner.data.models.Order
import com.torrovio.kotakorner.data.models.Store
import com.torrovio.kotakorner.data.models.User

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.Columns

import javax.inject.Inject

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class Supabase @Inject constructor(
    private val client: SupabaseClient
) : DataService {

    private val postgrest = client.postgrest


    override suspend fun getUser(userId: String ): Result<User> {
        return Result.failure(NotImplementedError())
    }
    override suspend fun updateUser(user: User): Result<Unit> {
        return Result.failure(NotImplementedError())
    }

    /**
     * Matches the one-column row shape selected below; the field is nullable so a row whose
     * address_profile is null still decodes.
     */
    @Serializable
    data class AddressProfileWrapper(
        @SerialName("address_profile")
        val addressProfile: AddressProfile?
    )
    override suspend fun getAddressProfile(userId: String): Result<AddressProfile> {
        try {
            val result = postgrest.from("users").select(
                columns = Columns.list("address_profile")
            ){
                filter {
                    eq("user_id", userId)
                }
            }
            // first() throws when no user row matches userId, which the catch turns into a
            // failure; a null column falls back to AddressProfile() before the emptiness check.
            val addressProfile = result.decodeList<AddressProfileWrapper>().first().addressProfile ?: AddressProfile()
            // A profile with no addresses is reported as a failure, so callers can only tell it
            // apart from a lookup error by the message.
            if (addressProfile.addresses.isEmpty()) {
                throw Exception("Address Profile returned null")
            }
            return Result.success(addressProfile)
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.failure(e)
        }
    }
    override suspend fun updateAddressProfile(userId: String, profile: AddressProfile?): Result<Unit> {
        try{
            // profile may be null and is passed to set unchanged; an update matching no row raises
            // no error here, so an unknown userId still returns success.
            postgrest.from("users").update({
                set("address_profile", profile)
            }) {
                filter {
                    eq("user_id", userId)
                }
            }
            return Result.success(Unit)
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.failure(e)
        }
    }
    override suspend fun updatePreferredStore(userId: String, storeId: String?): Result<Unit> {
        try{
            postgrest.from("users").update({
                set("preferred_store_id", storeId)
            }) {
                filter {
                    eq("user_id", userId)
                }
            }
            return Result.success(Unit)
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.failure(e)
        }
    }

    

    override suspend fun getStores(): Result<List<Store>> {
        try{
            // "*" selects every column, and decodeAs maps the whole JSON array to List<Store>,
            // throwing on a shape mismatch that the catch reports.
            val result = postgrest.from("stores").select(Columns.list("*"))

            return Result.success(result.decodeAs<List<Store>>())
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.failure(e)
        }
    }

    override suspend fun getMenu(storeId: String): Result<Menu> {
        return Result.failure(NotImplementedError())
    }
    override suspend fun placeOrder(order: Order): Result<String> {
        return Result.failure(NotImplementedError())
    }
    override suspend fun getOrder(orderId: String): Result<Order?> {
        TODO("Not yet implemented")
    }
}
