/*
 * Builds SignUpViewModel objects for Dagger from a CacheService provider and an AuthService
 * provider. create stores both, and get takes one value from each and passes them to newInstance.
 */
package com.torrovio.kotakorner.auth.viewmodels;

import com.torrovio.kotakorner.data.AuthService;
import com.torrovio.kotakorner.data.CacheService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SignUpViewModel_Factory implements Factory<SignUpViewModel> {
  private final Provider<CacheService> cacheServiceProvider;

  private final Provider<AuthService> authServiceProvider;

  private SignUpViewModel_Factory(Provider<CacheService> cacheServiceProvider,
      Provider<AuthService> authServiceProvider) {
    this.cacheServiceProvider = cacheServiceProvider;
    this.authServiceProvider = authServiceProvider;
  }

  @Override
  public SignUpViewModel get() {
    // The cache is asked first and auth second, matching the constructor. Each call returns a new
    // view model.
    return newInstance(cacheServiceProvider.get(), authServiceProvider.get());
  }

  /**
   * Returns a new factory on every call.
   */
  public static SignUpViewModel_Factory create(Provider<CacheService> cacheServiceProvider,
      Provider<AuthService> authServiceProvider) {
    return new SignUpViewModel_Factory(cacheServiceProvider, authServiceProvider);
  }

  /**
   * Lets a caller that already holds both services build the view model without providers.
   */
  public static SignUpViewModel newInstance(CacheService cacheService, AuthService authService) {
    return new SignUpViewModel(cacheService, authService);
  }
}
