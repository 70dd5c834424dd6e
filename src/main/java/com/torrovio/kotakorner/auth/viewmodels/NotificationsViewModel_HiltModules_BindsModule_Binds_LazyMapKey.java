/*
 * Pairs BindsModule's NotificationsViewModel map key, as a class-name string, with a typed field.
 */
package com.torrovio.kotakorner.auth.viewmodels;

public final class NotificationsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.torrovio.kotakorner.auth.viewmodels.NotificationsViewModel";

  static NotificationsViewModel keepFieldType;
}
