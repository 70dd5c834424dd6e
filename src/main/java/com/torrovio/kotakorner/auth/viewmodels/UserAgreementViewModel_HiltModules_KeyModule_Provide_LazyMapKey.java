/*
 * Pairs KeyModule's UserAgreementViewModel map key, as a class-name string, with a typed field.
 */
package com.torrovio.kotakorner.auth.viewmodels;

public final class UserAgreementViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.torrovio.kotakorner.auth.viewmodels.UserAgreementViewModel";

  static UserAgreementViewModel keepFieldType;
}
