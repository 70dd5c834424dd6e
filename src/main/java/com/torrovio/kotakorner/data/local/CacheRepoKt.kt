@file:JvmName("CacheRepoKt")

package com.torrovio.kotakorner.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences

/**
 * Kept top-level so one DataStore exists per process for "app_prefs".
 */
val Context.appDataStore: DataStore<Preferences> by preferencesDataStore(name = "app_prefs")
