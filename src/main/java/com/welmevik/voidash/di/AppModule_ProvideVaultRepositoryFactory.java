/*
 * Supplies VaultRepository objects to Dagger from two dependencies. get() resolves a VaultItemDao
 * and a CryptoManager through their providers and passes them, in that order, to the module's
 * provideVaultRepository. create() wraps the providers, and the static provide method makes the
 * same module call without a factory.
 */
package com.welmevik.voidash.di;

import com.welmevik.voidash.data.crypto.CryptoManager;
import com.welmevik.voidash.data.local.dao.VaultItemDao;
import com.welmevik.voidash.domain.repository.VaultRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideVaultRepositoryFactory implements Factory<VaultRepository> {
  private final Provider<VaultItemDao> daoProvider;

  private final Provider<CryptoManager> cryptoManagerProvider;

  public AppModule_ProvideVaultRepositoryFactory(Provider<VaultItemDao> daoProvider,
      Provider<CryptoManager> cryptoManagerProvider) {
    this.daoProvider = daoProvider;
    this.cryptoManagerProvider = cryptoManagerProvider;
  }

  @Override
  public VaultRepository get() {
    // Both providers are queried on every get(), dao first, so the repository is built from
    // whatever instances they return at that moment.
    return provideVaultRepository(daoProvider.get(), cryptoManagerProvider.get());
  }

  public static AppModule_ProvideVaultRepositoryFactory create(Provider<VaultItemDao> daoProvider,
      Provider<CryptoManager> cryptoManagerProvider) {
    return new AppModule_ProvideVaultRepositoryFactory(daoProvider, cryptoManagerProvider);
  }

  public static VaultRepository provideVaultRepository(VaultItemDao dao,
      CryptoManager cryptoManager) {
    // The module result goes through checkNotNullFromProvides, which throws NullPointerException
    // on null, so injection sites always receive a non-null repository.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideVaultRepository(dao, cryptoManager));
  }
}
