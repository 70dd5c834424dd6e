/*
 * Pairs BindsModule's SignUpViewModel map key, as a class-name string, with a typed field.
 */
package com.torrovio.kotakorner.auth.viewmodels;

public final class SignUpViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.torrovio.kotakorner.auth.viewmodels.SignUpViewModel";

  static SignUpViewModel keepFieldType;
}
