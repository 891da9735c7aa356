/*
 * Exposes LockViewModel_HiltModules.KeyModule.provide() as a single shared Dagger factory that
 * returns Boolean true.
 */
package com.welmevik.voidash.ui.viewmodel;

import dagger.internal.Factory;

public final class LockViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LockViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Hands out the one shared instance, since the factory keeps no per-call state.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LockViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested class is initialized on the first create() call, which creates INSTANCE exactly
   * once.
   */
  private static final class InstanceHolder {
    private static final LockViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LockViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
