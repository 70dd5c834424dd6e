/*
 * Keeps the login form's state as flows that the UI observes, checks the email and password
 * locally, then signs in through authService. updateEmail and updatePassword fill the fields.
 * login rebuilds errorText from scratch and stops if any message results. Otherwise it sets
 * isLoading, awaits signIn in viewModelScope, and either raises openMenu or shows a generic error.
 */
package com.torrovio.kotakorner.auth.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrovio.kotakorner.common.utils.isValidEmail
import com.torrovio.kotakorner.data.AuthService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val authService: AuthService
) : ViewModel() {

    private val _email = MutableStateFlow("")
    val email: StateFlow<String> = _email.asStateFlow()

    private val _password = MutableStateFlow("")
    val password: StateFlow<String> = _password.asStateFlow()

    private val _errorText = MutableStateFlow("")
    val errorText: StateFlow<String> = _errorText.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _openMenu = MutableStateFlow(false)
    val openMenu: StateFlow<Boolean> = _openMenu.asStateFlow()

    fun updateEmail(newEmail: String) {
        _email.value = newEmail
    }

    fun updatePassword(newPassword: String) {
        _password.value = newPassword
    }

    fun login() {
        _errorText.value = ""

        // Validate email
        if (!isValidEmail(_email.value)) {
            // A newline goes in front only when an earlier message is already present, so the text
            // never starts with a blank line.
            _errorText.value += if (_errorText.value.isEmpty()) "" else "\n"
            _errorText.value += if (_email.value.isEmpty()) "Enter your email please" else "Enter a valid email"
        }

        // Validate password
        if (_password.value.isEmpty()) {
            // With both fields empty the text becomes "Enter your email please\nEnter password",
            // one message per line.
            _errorText.value += if (_errorText.value.isEmpty()) "Enter password" else "\nEnter password"
        }

        // Any validation message stops here, before the network call, so isLoading stays false.
        if (_errorText.value.isNotBlank()) return

        _isLoading.value = true

        viewModelScope.launch {
            val user = authService.signIn(
                _email.value,
                _password.value
            )

            // A null exception from the signIn result counts as a successful sign-in.
            val error = user.exceptionOrNull()

            if (error == null) {
                _errorText.value = ""
                // Signals the UI to open the menu
                _openMenu.value = true
            } else {
                // This replaces any earlier text and does not show details of the exception.
                _errorText.value = "An error occurred. Please try again later"
            }
            // Loading is cleared after both the success and failure branches.
            _isLoading.value = false
        }
    }
}
