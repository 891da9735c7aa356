/*
 * Registers LockViewModel with Hilt through two Dagger modules. BindsModule adds the view model to
 * a map of ViewModel instances, and KeyModule adds true under the same class key.
 */
package com.welmevik.voidash.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LockViewModel_HiltModules {
  /**
   * The private constructor keeps this holder class from being instantiated.
   */
  private LockViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds LockViewModel into the ViewModel map under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(LockViewModel.class)
    public abstract ViewModel binds(LockViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Supplies true for the LockViewModel key, so the key map lists this view model.
     */
    @Provides
    @IntoMap
    @LazyClassKey(LockViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
