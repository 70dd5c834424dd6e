package com.torrovio.kotakorner.di

import com.torrovio.kotakorner.data.MapBoxService
import com.torrovio.kotakorner.data.mapbox.MapBox
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class MapBoxModule {
    /**
     * MapBoxService requests resolve to one shared MapBox instance.
     */
    @Binds
    @Singleton
    abstract fun bindMapBoxService(impl: MapBox): MapBoxService
}
