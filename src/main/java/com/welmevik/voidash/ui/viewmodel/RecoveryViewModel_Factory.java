/*
 * Builds RecoveryViewModel instances for Dagger from three dependencies: a Context, a
 * KeyStoreManager and a VaultRepository. get() resolves each through its provider and hands them
 * to newInstance, which calls the constructor. create() builds a factory from the three providers,
 * and newInstance can be called directly when the dependencies are already at hand.
 */
package com.welmevik.voidash.ui.viewmodel;

import android.content.Context;

import com.welmevik.voidash.data.crypto.KeyStoreManager;
import com.welmevik.voidash.domain.repository.VaultRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecoveryViewModel_Factory implements Factory<RecoveryViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<KeyStoreManager> keyStoreManagerProvider;

  private final Provider<VaultRepository> vaultRepositoryProvider;

  public RecoveryViewModel_Factory(Provider<Context> contextProvider,
      Provider<KeyStoreManager> keyStoreManagerProvider,
      Provider<VaultRepository> vaultRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.keyStoreManagerProvider = keyStoreManagerProvider;
    this.vaultRepositoryProvider = vaultRepositoryProvider;
  }

  @Override
  public RecoveryViewModel get() {
    // Providers are resolved in the constructor's parameter order: context, key store manager,
    // then repository. A new set of dependencies is fetched on every call.
    return newInstance(contextProvider.get(), keyStoreManagerProvider.get(), vaultRepositoryProvider.get());
  }

  public static RecoveryViewModel_Factory create(Provider<Context> contextProvider,
      Provider<KeyStoreManager> keyStoreManagerProvider,
      Provider<VaultRepository> vaultRepositoryProvider) {
    return new RecoveryViewModel_Factory(contextProvider, keyStoreManagerProvider, vaultRepositoryProvider);
  }

  public static RecoveryViewModel newInstance(Context context, KeyStoreManager keyStoreManager,
      VaultRepository vaultRepository) {
    // Calls the constructor directly, so the result is never null and needs no
    // checkNotNullFromProvides wrap.
    return new RecoveryViewModel(context, keyStoreManager, vaultRepository);
  }
}
