/*
 * Builds SettingsViewModel instances for Dagger from four dependencies: a Context, a
 * KeyStoreManager, a VaultRepository and an AutoLockManager. get() resolves each through its
 * provider and passes them to newInstance, which calls the constructor. create() builds a factory
 * from the four providers, and newInstance can be used on its own when the dependencies are
 * already built.
 */
package com.welmevik.voidash.ui.viewmodel;

import android.content.Context;

import com.welmevik.voidash.data.crypto.KeyStoreManager;
import com.welmevik.voidash.domain.repository.VaultRepository;
import com.welmevik.voidash.utils.AutoLockManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<KeyStoreManager> keyStoreManagerProvider;

  private final Provider<VaultRepository> vaultRepositoryProvider;

  private final Provider<AutoLockManager> autoLockManagerProvider;

  public SettingsViewModel_Factory(Provider<Context> contextProvider,
      Provider<KeyStoreManager> keyStoreManagerProvider,
      Provider<VaultRepository> vaultRepositoryProvider,
      Provider<AutoLockManager> autoLockManagerProvider) {
    this.contextProvider = contextProvider;
    this.keyStoreManagerProvider = keyStoreManagerProvider;
    this.vaultRepositoryProvider = vaultRepositoryProvider;
    this.autoLockManagerProvider = autoLockManagerProvider;
  }

  @Override
  public SettingsViewModel get() {
    // The four providers are queried in the constructor's parameter order on every call, so a new
    // view model sees what each provider returns at that moment. If any provider throws, no view
    // model is built.
    return newInstance(contextProvider.get(), keyStoreManagerProvider.get(), vaultRepositoryProvider.get(), autoLockManagerProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<Context> contextProvider,
      Provider<KeyStoreManager> keyStoreManagerProvider,
      Provider<VaultRepository> vaultRepositoryProvider,
      Provider<AutoLockManager> autoLockManagerProvider) {
    return new SettingsViewModel_Factory(contextProvider, keyStoreManagerProvider, vaultRepositoryProvider, autoLockManagerProvider);
  }

  public static SettingsViewModel newInstance(Context context, KeyStoreManager keyStoreManager,
      VaultRepository vaultRepository, AutoLockManager autoLockManager) {
    // Direct constructor call; the argument order must match SettingsViewModel's constructor, and
    // a constructor cannot return null, so no null check follows.
    return new SettingsViewModel(context, keyStoreManager, vaultRepository, autoLockManager);
  }
}
