package com.torrovio.kotakorner.data

import com.torrovio.kotakorner.data.models.PhoneNumber

/**
 * Service for handling user authentication.
 * Defines the contract for all authentication-related operations.
 */
interface AuthService {
    /**
     * Signs in a user using their email and password.
     * @param email The user's email address.
     * @param password The user's password.
     * @return Result containing the user's ID or an error.
     */
    suspend fun signIn(email: String, password: String): Result<String>

    /**
     * Signs up a new user with the provided credentials.
     * @param username The user's username.
     * @param cell The user's phone number.
     * @param email The user's email address.
     * @param password The user's password.
     * @return Result containing the new user's ID or an error.
     */
    suspend fun signUp(
        username: String,
        cell: PhoneNumber? = PhoneNumber(),
        email: String = "",
        password: String
    ): Result<String>

    /**
     * Signs out the current user.
     * @return Result indicating success or an error.
     */
    suspend fun signOut(): Result<Boolean>

    /**
     * Gets the ID of the currently authenticated user.
     * @return The user's ID.
     */
    suspend fun getCurrentUserId(): String?
}
