package com.torrovio.kotakorner.di

import android.content.Context
import com.torrovio.kotakorner.data.mapbox.LocationRepo
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

// The @Module: This is the container for the recipe
@Module
@InstallIn(SingletonComponent::class)
object LocationModule {

    // The @Provides: This tells Hilt how to build the object
    @Provides
    @Singleton // Ensures only one instance of the repository exists for the whole app
    fun provideLocationRepository(
        @ApplicationContext context: Context
    ): LocationRepo {
        // The application context lets this singleton live for the whole process without holding
        // any activity.
        return LocationRepo(context) // Create the repo instance
    }
}
