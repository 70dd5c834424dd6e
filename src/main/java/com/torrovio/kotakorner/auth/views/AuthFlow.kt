/*
 * Names the two authentication paths: logging in or registering.
 */
package com.torrovio.kotakorner.auth.views

enum class AuthFlow{
    LOGIN,
    REGISTER
}
