/*
 * Registers ExportImportViewModel with Hilt through two Dagger modules. One binds the view model
 * into a map of ViewModel instances, and the other adds a true flag under the same class key.
 */
package com.welmevik.voidash.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ExportImportViewModel_HiltModules {
  /**
   * The private constructor keeps this holder class from being instantiated.
   */
  private ExportImportViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds ExportImportViewModel to the map of ViewModel instances under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ExportImportViewModel.class)
    public abstract ViewModel binds(ExportImportViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Puts true into a second map under the same key, marking ExportImportViewModel as present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ExportImportViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
