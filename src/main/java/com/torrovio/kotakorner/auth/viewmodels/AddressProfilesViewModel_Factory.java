/*
 * Builds AddressProfilesViewModel objects for Dagger. create stores three providers, and each get
 * call takes one value from every provider and passes them to newInstance, which calls the view
 * model constructor directly.
 */
package com.torrovio.kotakorner.auth.viewmodels;

import com.torrovio.kotakorner.data.CacheService;
import com.torrovio.kotakorner.data.DataService;
import com.torrovio.kotakorner.data.MapBoxService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AddressProfilesViewModel_Factory implements Factory<AddressProfilesViewModel> {
  private final Provider<CacheService> cacheServiceProvider;

  private final Provider<DataService> dataServiceProvider;

  private final Provider<MapBoxService> mapBoxServiceProvider;

  private AddressProfilesViewModel_Factory(Provider<CacheService> cacheServiceProvider,
      Provider<DataService> dataServiceProvider, Provider<MapBoxService> mapBoxServiceProvider) {
    this.cacheServiceProvider = cacheServiceProvider;
    this.dataServiceProvider = dataServiceProvider;
    this.mapBoxServiceProvider = mapBoxServiceProvider;
  }

  @Override
  public AddressProfilesViewModel get() {
    // The providers are asked in constructor order on every call, so each call makes a new view
    // model. Whether the services are shared is up to the providers.
    return newInstance(cacheServiceProvider.get(), dataServiceProvider.get(), mapBoxServiceProvider.get());
  }

  /**
   * Returns a new factory on every call. Nothing is cached here.
   */
  public static AddressProfilesViewModel_Factory create(
      Provider<CacheService> cacheServiceProvider, Provider<DataService> dataServiceProvider,
      Provider<MapBoxService> mapBoxServiceProvider) {
    return new AddressProfilesViewModel_Factory(cacheServiceProvider, dataServiceProvider, mapBoxServiceProvider);
  }

  /**
   * Static so that code which already holds the three services can build the view model without
   * going through providers.
   */
  public static AddressProfilesViewModel newInstance(CacheService cacheService,
      DataService dataService, MapBoxService mapBoxService) {
    return new AddressProfilesViewModel(cacheService, dataService, mapBoxService);
  }
}
