/*
 * Builds PreferredStoreViewModel objects for Dagger from four providers: data, cache, map and
 * location. create stores the providers, and get pulls one value from each and passes them to
 * newInstance. newInstance calls the constructor directly, so it is the one place that depends on
 * the constructor's parameters.
 */
package com.torrovio.kotakorner.auth.viewmodels;

import com.torrovio.kotakorner.data.CacheService;
import com.torrovio.kotakorner.data.DataService;
import com.torrovio.kotakorner.data.MapBoxService;
import com.torrovio.kotakorner.data.mapbox.LocationRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PreferredStoreViewModel_Factory implements Factory<PreferredStoreViewModel> {
  private final Provider<DataService> dataServiceProvider;

  private final Provider<CacheService> cacheServiceProvider;

  private final Provider<MapBoxService> mapBoxServiceProvider;

  private final Provider<LocationRepo> locationRepoProvider;

  private PreferredStoreViewModel_Factory(Provider<DataService> dataServiceProvider,
      Provider<CacheService> cacheServiceProvider, Provider<MapBoxService> mapBoxServiceProvider,
      Provider<LocationRepo> locationRepoProvider) {
    this.dataServiceProvider = dataServiceProvider;
    this.cacheServiceProvider = cacheServiceProvider;
    this.mapBoxServiceProvider = mapBoxServiceProvider;
    this.locationRepoProvider = locationRepoProvider;
  }

  @Override
  public PreferredStoreViewModel get() {
    // Takes a value from each provider on every call, so each call makes a new view model. The
    // argument order here is data, cache, map, location, which differs from
    // AddressProfilesViewModel_Factory, where the cache comes first.
    return newInstance(dataServiceProvider.get(), cacheServiceProvider.get(), mapBoxServiceProvider.get(), locationRepoProvider.get());
  }

  /**
   * Returns a new factory on every call. The parameter order must match the private constructor's.
   */
  public static PreferredStoreViewModel_Factory create(Provider<DataService> dataServiceProvider,
      Provider<CacheService> cacheServiceProvider, Provider<MapBoxService> mapBoxServiceProvider,
      Provider<LocationRepo> locationRepoProvider) {
    return new PreferredStoreViewModel_Factory(dataServiceProvider, cacheServiceProvider, mapBoxServiceProvider, locationRepoProvider);
  }

  /**
   * Static so that code which already holds the four services can build the view model without
   * going through providers.
   */
  public static PreferredStoreViewModel newInstance(DataService dataService,
      CacheService cacheService, MapBoxService mapBoxService, LocationRepo locationRepo) {
    return new PreferredStoreViewModel(dataService, cacheService, mapBoxService, locationRepo);
  }
}
