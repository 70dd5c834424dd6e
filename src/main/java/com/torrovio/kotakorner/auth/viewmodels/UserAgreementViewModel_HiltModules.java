/*
 * Registers UserAgreementViewModel under its class key in two maps. BindsModule adds the instance
 * as a ViewModel value, and KeyModule adds a true flag.
 */
package com.torrovio.kotakorner.auth.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UserAgreementViewModel_HiltModules {
  private UserAgreementViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Returns its argument as a base ViewModel, so a single map can hold every view model.
     */
    @Binds
    @IntoMap
    @LazyClassKey(UserAgreementViewModel.class)
    public abstract ViewModel binds(UserAgreementViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true. Only the presence of the key matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(UserAgreementViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
