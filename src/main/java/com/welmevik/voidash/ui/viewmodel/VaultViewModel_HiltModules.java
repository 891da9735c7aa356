/*
 * Registers VaultViewModel with Hilt through two Dagger modules. One binds it into the ViewModel
 * map, and the other adds a true flag under the same class key.
 */
package com.welmevik.voidash.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VaultViewModel_HiltModules {
  /**
   * The private constructor keeps this holder class from being instantiated.
   */
  private VaultViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds VaultViewModel into the ViewModel map under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(VaultViewModel.class)
    public abstract ViewModel binds(VaultViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Supplies true under the VaultViewModel key, so the key map includes this view model.
     */
    @Provides
    @IntoMap
    @LazyClassKey(VaultViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
