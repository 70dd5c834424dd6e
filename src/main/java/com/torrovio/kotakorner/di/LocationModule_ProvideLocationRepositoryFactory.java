/*
 * Exposes LocationModule's repository method to Dagger as a LocationRepo factory that needs a
 * Context provider.
 */
package com.torrovio.kotakorner.di;

import android.content.Context;

import com.torrovio.kotakorner.data.mapbox.LocationRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class LocationModule_ProvideLocationRepositoryFactory implements Factory<LocationRepo> {
    private final Provider<Context> contextProvider;

    private LocationModule_ProvideLocationRepositoryFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public LocationRepo get() {
        // Each get fetches a Context and calls the module method again, so nothing is cached here.
        return provideLocationRepository(contextProvider.get());
    }

    public static LocationModule_ProvideLocationRepositoryFactory create(
            Provider<Context> contextProvider) {
        return new LocationModule_ProvideLocationRepositoryFactory(contextProvider);
    }

    public static LocationRepo provideLocationRepository(Context context) {
        // A null return from the module method makes checkNotNullFromProvides throw a
        // NullPointerException instead of passing null on.
        return Preconditions.checkNotNullFromProvides(LocationModule.INSTANCE.provideLocationRepository(context));
    }
}
