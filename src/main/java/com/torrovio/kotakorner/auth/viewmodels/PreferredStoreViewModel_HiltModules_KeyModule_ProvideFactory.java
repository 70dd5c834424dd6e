/*
 * Supplies KeyModule's true flag to Dagger as a Boolean. Both get and provide delegate to
 * KeyModule.provide.
 */
package com.torrovio.kotakorner.auth.viewmodels;

import dagger.internal.Factory;

public final class PreferredStoreViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PreferredStoreViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance, created the first time InstanceHolder is touched, because a
    // nested class is only initialised when first used.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PreferredStoreViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PreferredStoreViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PreferredStoreViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
