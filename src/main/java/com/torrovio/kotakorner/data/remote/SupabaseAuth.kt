/*
 * Implements AuthService on a Supabase client, pairing Auth calls for accounts and sessions with
 * Postgrest reads and writes on the users table. Sign-up creates the auth account and then inserts
 * a matching profile row. Sign-in opens a session and then looks that profile up by user_id, so it
 * only succeeds when both the account and the row exist. Every method except getCurrentUserId
 * catches exceptions, prints them and returns them as a Result failure.
 */
package com.torrovio.kotakorner.data.remote

import com.torrovio.kotakorner.data.AuthService
import com.torrovio.kotakorner.data.models.PhoneNumber
import com.torrovio.kotakorner.data.models.User
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.SignOutScope
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.auth.status.SessionStatus
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.Columns
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import javax.inject.Inject

/** Talks to the Supabase Auth + Postgrest APIs. */
class SupabaseAuth @Inject constructor(
    client: SupabaseClient
) : AuthService {

    /**
     * Both handles are taken once, at construction, from the single injected client.
     */
    private val auth: Auth = client.auth
    private val postgrest: Postgrest = client.postgrest

    override suspend fun signUp(
        username: String,
        cell: PhoneNumber?,
        email: String,
        password: String
    ): Result<String> {

        // A null cell skips validation, but a non-null one must pass the E164 check before any
        // network call is made.
        if (cell != null && !cell.isValid("E164")) {
            return Result.failure(
                Exception("The phone number $cell is invalid.")
            )
        }

        try {

            val response = auth.signUpWith(Email) {
                this.email = email
                this.password = password

                // The cell key is left out of the sign-up metadata entirely when no cell is given,
                // rather than being sent as null.
                data = buildJsonObject {
                    put("username", username)
                    if (cell != null) {
                        put("cell", cell.formatted)
                    }
                }
            }

            val userId = response?.id

            if (response == null || userId == null) {
                return Result.failure(
                    Exception(
                        "Sign up completed but no user session was returned (Check email confirmation settings)."
                    )
                )
            }

            // The profile row reuses the auth id and creation time, and starts with its other
            // nullable fields unset and an empty list.
            val newUser = User(
                userId,
                username,
                cell,
                email,
                null,
                emptyList(),
                null,
                response.createdAt
            )

            // This runs only after sign-up returned an id, and an exception here is caught below
            // and reported as a failure.
            postgrest.from("users").insert(newUser)

            return Result.success(userId)

        } catch (e: Exception) {
            e.printStackTrace()
            return Result.failure(e)
        }
    }

    override suspend fun signIn(email: String, password: String): Result<String> {
        return try {

            auth.signInWith(Email) {
                this.email = email
                this.password = password
            }

            // The session is read back after sign-in rather than taken from the sign-in call
            // itself.
            val session = auth.currentSessionOrNull()
                ?: return Result.failure(Exception("Sign in failed: no session returned"))

            val id = (session.user
                ?: throw Exception("Session is null.")
            ).id

            // A login with valid credentials still fails here if no users row has a matching
            // user_id.
            val result = postgrest.from("users").select(Columns.list("*")) {
                filter {
                    eq("user_id", id)
                }
            }

            val user = result.decodeList<User>().firstOrNull()
                ?: return Result.failure(Exception("User profile not found"))

            Result.success(user.userId)

        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun signOut(): Result<Boolean> {
        return try {
            auth.signOut(SignOutScope.LOCAL)
            auth.clearSession()

            // Success carries true only when the status read right after clearing is
            // NotAuthenticated. False means both calls finished but some other status remains.
            val status = auth.sessionStatus.value

            Result.success(status is SessionStatus.NotAuthenticated)

        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getCurrentUserId(): String? {
        // Returns null when no session was loaded from storage. Otherwise it returns the current
        // user's id, which can itself be null.
        val sessionFound = auth.loadFromStorage()
        if (!sessionFound) {
            return null
        }

        return auth.currentUserOrNull()?.id
    }
}
