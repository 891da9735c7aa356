/*
 * Exposes ExportImportViewModel_HiltModules.KeyModule.provide() as a shared Dagger factory that
 * returns Boolean true.
 */
package com.welmevik.voidash.ui.viewmodel;

import dagger.internal.Factory;

public final class ExportImportViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ExportImportViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Always returns the same instance, since the factory holds no state.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExportImportViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder class sets up INSTANCE on the first create() call, and the JVM runs that
   * setup only once.
   */
  private static final class InstanceHolder {
    private static final ExportImportViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExportImportViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
