/*
 * Makes Hilt inject the single app-wide MapBox instance wherever a MapBoxService is requested.
 */
package com.torrovio.kotakorner.di

import com.torrovio.kotakorner.data.MapBoxService
import com.torrovio.kotakorner.data.mapbox.MapBox
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class MapBoxModule {
    @Binds
    @Singleton
    abstract fun bindMapBoxService(impl: MapBox): MapBoxService
}
