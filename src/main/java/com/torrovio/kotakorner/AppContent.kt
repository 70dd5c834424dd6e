/*
 * Shows the menu container as the whole of the app's content.
 */
package com.torrovio.kotakorner

import androidx.compose.runtime.Composable
import com.torrovio.kotakorner.menu.views.MenuContainer

/**
 * MainActivity's content: the menu.
 */
@Composable
fun AppContent() {
    MenuContainer()
}
