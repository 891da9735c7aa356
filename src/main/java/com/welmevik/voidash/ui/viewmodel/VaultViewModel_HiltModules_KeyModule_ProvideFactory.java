/*
 * Exposes VaultViewModel_HiltModules.KeyModule.provide() as a single shared Dagger factory that
 * returns Boolean true.
 */
package com.welmevik.voidash.ui.viewmodel;

import dagger.internal.Factory;

public final class VaultViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VaultViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the shared instance, which works because the factory has no fields.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VaultViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized on the first create() call, and the JVM then creates INSTANCE
   * once.
   */
  private static final class InstanceHolder {
    private static final VaultViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VaultViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
