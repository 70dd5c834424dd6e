/*
 * Validates sign-up input: an email against Android's built-in address pattern, which must match
 * the whole string, and password strength rules.
 */
package com.torrovio.kotakorner.common.utils

import android.util.Patterns

fun isValidEmail(email: String): Boolean =
    Patterns.EMAIL_ADDRESS.matcher(email).matches()

fun isValidSupabasePassword(password: String): Boolean {
    val minLength = 8
    // Needs eight or more characters with a lowercase letter, an uppercase letter, a digit and any
    // non-alphanumeric character, spaces included. "Abcdef1!" passes, while "Abcdefg1" fails for
    // lack of a special character.
    if (password.length < minLength) return false
    val hasLowercase = password.any { it.isLowerCase() }
    val hasUppercase = password.any { it.isUpperCase() }
    val hasDigit = password.any { it.isDigit() }
    val hasSpecial = password.any { !it.isLetterOrDigit() }
    return hasLowercase && hasUppercase && hasDigit && hasSpecial
}
