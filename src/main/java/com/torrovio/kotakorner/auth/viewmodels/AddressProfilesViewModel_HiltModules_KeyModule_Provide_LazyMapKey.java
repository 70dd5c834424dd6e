/*
 * Pairs KeyModule's map key, written as a full class-name string, with a field of the view model's
 * type.
 */
package com.torrovio.kotakorner.auth.viewmodels;

public final class AddressProfilesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.torrovio.kotakorner.auth.viewmodels.AddressProfilesViewModel";

  static AddressProfilesViewModel keepFieldType;
}
