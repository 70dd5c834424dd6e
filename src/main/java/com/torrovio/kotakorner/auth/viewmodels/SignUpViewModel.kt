/*
 * Holds the sign-up form state as read-only StateFlows over private mutable flows, and keeps
 * username, phone number and email in CacheService so a half-filled form survives. The init
 * coroutine first checks for an existing session, which may mark the user authenticated and clear
 * the signup cache, then restores the cached fields. signUp checks all three inputs locally and
 * gathers every failure into errorText. It calls AuthService only when every check passes. On
 * success it records the next onboarding stage and the user id, and on failure it turns the
 * exception into a message.
 */
package com.torrovio.kotakorner.auth.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.torrovio.kotakorner.common.utils.isValidEmail
import com.torrovio.kotakorner.common.utils.isValidSupabasePassword
import com.torrovio.kotakorner.data.AuthService
import com.torrovio.kotakorner.data.CacheService
import com.torrovio.kotakorner.data.models.PhoneNumber
import com.torrovio.kotakorner.data.models.UserStage

import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.jan.supabase.auth.exception.AuthWeakPasswordException

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class SignUpViewModel @Inject constructor(
    private val cacheService: CacheService,
    private val authService: AuthService,
) : ViewModel() {

    private val _username = MutableStateFlow("")
    val username: StateFlow<String> = _username.asStateFlow()

    private val _phoneNumber = MutableStateFlow<PhoneNumber>(PhoneNumber())
    val phoneNumber = _phoneNumber.asStateFlow()

    private val _email = MutableStateFlow("")
    val email = _email.asStateFlow()

    private val _password = MutableStateFlow("")
    val password = _password.asStateFlow()

    private val _errorText = MutableStateFlow("")
    val errorText = _errorText.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()

    private val _isAuthenticated = MutableStateFlow(false)
    val isAuthenticated = _isAuthenticated.asStateFlow()

    /**
     * checkSession runs first so the authentication state is settled before any fields are
     * restored. A missing key falls back to an empty value.
     */
    init {
        viewModelScope.launch {
            checkSession()
            _username.value = cacheService.loadFromCache("username") ?: ""
            _phoneNumber.value = PhoneNumber(cacheService.loadFromCache("phoneNumber") ?: "")
            _email.value = cacheService.loadFromCache("email") ?: ""
        }
    }

    fun signUp() {
        _errorText.value = ""

        // Each failed check appends its message and adds a newline only when errorText already has
        // text. For example, a bad phone number plus a bad email gives "Incorrect phone number
        // format\nInvalid email address".
        if (!phoneNumber.value.isValid("E164")) {
            _errorText.value += if (_errorText.value.isEmpty()) "" else "\n"
            _errorText.value += "Incorrect phone number format"
        }
        if (!isValidEmail(_email.value)) {
            _errorText.value += if (_errorText.value.isEmpty()) "" else "\n"
            _errorText.value += "Invalid email address"
        }
        if (!isValidSupabasePassword(_password.value)) {
            _errorText.value += if (_errorText.value.isEmpty()) "" else "\n"
            _errorText.value +=
                "Your password must be at least 8 characters, include uppercase, lowercase, numeric and special character(s)"
        }
        // Any text here means at least one check failed, so no network call is made.
        if (_errorText.value.isNotBlank()) {
            return
        }

        // isLoading is set before the launch and cleared again in both the success and failure
        // branches.
        _isLoading.value = true

        viewModelScope.launch {
            authService.signUp(_username.value, _phoneNumber.value, _email.value, _password.value).also{result ->
                if(result.isSuccess){
                    // getOrThrow cannot throw here because isSuccess was checked. The value it
                    // returns is the new user id.
                    val userId = result.getOrThrow()
                    _errorText.value = ""
                    _isLoading.value = false
                    _isAuthenticated.value = true
                    cacheService.updateOnboardingStage(UserStage.ADDRESS)
                    saveToCache("user_id", userId)
                }
                // This is non-null only on failure. A weak-password exception gets its own message
                // and any other exception gets a generic one.
                result.exceptionOrNull()?.let {
                    _errorText.value = when(it) {
                        is AuthWeakPasswordException ->  "Your password is too weak. Use uppercase letters, lowercase letters and numbers in the password please"
                        else -> "An error occurred. Please try again later"
                    }
                    _isLoading.value = false
                }
            }
        }
    }

    suspend fun checkSession() {
        try {
            // first() reads the current flag value once. On a first open, no session lookup
            // happens and isAuthenticated stays false.
            if (cacheService.isFirstOpenFlow().first()) return // Skip on first open

            val userId = authService.getCurrentUserId()
            // An existing session counts as authenticated; the signup cache is no longer needed
            if (userId != null) {
                _isAuthenticated.value = true
                clearCache()
            }
        } catch (e: Exception) {
            // An exception from the flag read or the session lookup is shown to the user. A fixed
            // text is used when the exception has no message.
            _errorText.value = e.message?: "An error occurred on our end"
        }
    }

    fun updateUsername(newUsername: String) {
        _username.value = newUsername
        saveToCache("username", newUsername)
    }

    fun updatePhoneNumber(newNumber: String) {
        val phoneNumber = PhoneNumber(newNumber)
        _phoneNumber.value = phoneNumber
        // The number is only written to the cache once it is valid E164. The in-memory value still
        // tracks every keystroke.
        if (phoneNumber.isValid("E164")) {
            saveToCache("phoneNumber", newNumber)
        }
    }

    fun updateEmail(newEmail: String) {
        _email.value = newEmail
        saveToCache("email", newEmail)
    }

    /**
     * The password is held in memory only and is never passed to saveToCache.
     */
    fun updatePassword(newPassword: String){
        _password.value = newPassword
    }


    /**
     * This launches in viewModelScope without waiting, so callers return immediately. The write is
     * cancelled if the ViewModel is cleared first.
     */
    private fun saveToCache(key: String, value: Any?) {
        viewModelScope.launch{
            cacheService.saveToCache(key, value)
        }
    }

    private fun clearCache() {
        viewModelScope.launch{
            cacheService.clearSignupCache()
        }
    }
}
