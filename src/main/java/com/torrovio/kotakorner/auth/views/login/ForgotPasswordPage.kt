package com.torrovio.kotakorner.auth.views.login

import androidx.compose.runtime.Composable

/**
 * Forgot Password Page Screen
 * Currently renders no content.
 */
@Composable
fun ForgotPasswordPage() {
}
