/*
 * Supplies KeyModule's true flag to Dagger as a Boolean. Both get and provide delegate to
 * KeyModule.provide.
 */
package com.torrovio.kotakorner.auth.viewmodels;

import dagger.internal.Factory;

public final class AddressProfilesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddressProfilesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance, created the first time InstanceHolder is touched, because a
    // nested class is only initialised when first used.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddressProfilesViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AddressProfilesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddressProfilesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
