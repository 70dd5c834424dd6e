/*
 * Binds SupabaseAuth to AuthService and Supabase to DataService for Hilt, so injecting either
 * interface yields one shared instance of its implementation for the whole app.
 */
package com.torrovio.kotakorner.di

import com.torrovio.kotakorner.data.AuthService
import com.torrovio.kotakorner.data.DataService
import com.torrovio.kotakorner.data.remote.Supabase
import com.torrovio.kotakorner.data.remote.SupabaseAuth
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class DataModule {
    @Binds
    @Singleton
    abstract fun bindAuthService(impl: SupabaseAuth): AuthService

    @Binds
    @Singleton
    abstract fun bindDataService(impl: Supabase): DataService
}
