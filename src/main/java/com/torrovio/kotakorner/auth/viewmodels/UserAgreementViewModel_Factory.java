/*
 * Builds UserAgreementViewModel objects for Dagger. create wraps one CacheService provider, and
 * get asks it for a service and hands that to newInstance.
 */
package com.torrovio.kotakorner.auth.viewmodels;

import com.torrovio.kotakorner.data.CacheService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserAgreementViewModel_Factory implements Factory<UserAgreementViewModel> {
  private final Provider<CacheService> cacheServiceProvider;

  private UserAgreementViewModel_Factory(Provider<CacheService> cacheServiceProvider) {
    this.cacheServiceProvider = cacheServiceProvider;
  }

  @Override
  public UserAgreementViewModel get() {
    // Asks the provider again on every call, so each call returns a new view model.
    return newInstance(cacheServiceProvider.get());
  }

  /**
   * Returns a new factory on every call.
   */
  public static UserAgreementViewModel_Factory create(
      Provider<CacheService> cacheServiceProvider) {
    return new UserAgreementViewModel_Factory(cacheServiceProvider);
  }

  /**
   * Lets a caller that already holds the service skip providers.
   */
  public static UserAgreementViewModel newInstance(CacheService cacheService) {
    return new UserAgreementViewModel(cacheService);
  }
}
