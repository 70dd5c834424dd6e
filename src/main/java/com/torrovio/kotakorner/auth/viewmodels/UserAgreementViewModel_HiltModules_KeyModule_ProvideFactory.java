/*
 * Supplies KeyModule's true flag to Dagger as a Boolean. Both get and provide delegate to
 * KeyModule.provide.
 */
package com.torrovio.kotakorner.auth.viewmodels;

import dagger.internal.Factory;

public final class UserAgreementViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UserAgreementViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance, created the first time InstanceHolder is touched, because a
    // nested class is only initialised when first used.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UserAgreementViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final UserAgreementViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UserAgreementViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
