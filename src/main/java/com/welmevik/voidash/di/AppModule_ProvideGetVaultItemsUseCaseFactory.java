/*
 * Supplies GetVaultItemsUseCase objects to Dagger. get() resolves a VaultRepository through the
 * stored provider and feeds it to the module's provideGetVaultItemsUseCase. The static create and
 * provide methods expose the same steps without the instance.
 */
package com.welmevik.voidash.di;

import com.welmevik.voidash.domain.repository.VaultRepository;
import com.welmevik.voidash.domain.usecase.GetVaultItemsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideGetVaultItemsUseCaseFactory implements Factory<GetVaultItemsUseCase> {
  private final Provider<VaultRepository> repositoryProvider;

  public AppModule_ProvideGetVaultItemsUseCaseFactory(
      Provider<VaultRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetVaultItemsUseCase get() {
    // The repository is resolved at the moment of the call, not when the factory is built, so the
    // provider may be wired after construction.
    return provideGetVaultItemsUseCase(repositoryProvider.get());
  }

  public static AppModule_ProvideGetVaultItemsUseCaseFactory create(
      Provider<VaultRepository> repositoryProvider) {
    return new AppModule_ProvideGetVaultItemsUseCaseFactory(repositoryProvider);
  }

  public static GetVaultItemsUseCase provideGetVaultItemsUseCase(VaultRepository repository) {
    // checkNotNullFromProvides turns a null from the module into an immediate
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideGetVaultItemsUseCase(repository));
  }
}
