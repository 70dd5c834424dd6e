/*
 * Hosts the app's main screen. It draws edge to edge, hides any action bar and renders AppContent
 * inside the default MaterialTheme.
 */
package com.torrovio.kotakorner

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.MaterialTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        actionBar?.hide()
        setContent {
            MaterialTheme {
                AppContent()
            }
        }
    }
}
