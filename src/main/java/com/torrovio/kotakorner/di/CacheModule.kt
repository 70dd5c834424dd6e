/*
 * Tells Hilt to supply the CacheRepo implementation wherever a CacheService is injected, keeping
 * one instance for the app's lifetime.
 */
package com.torrovio.kotakorner.di

import com.torrovio.kotakorner.data.CacheService
import com.torrovio.kotakorner.data.local.CacheRepo
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class CacheModule {
    @Binds
    @Singleton
    abstract fun bindCacheService(impl: CacheRepo): CacheService
}
