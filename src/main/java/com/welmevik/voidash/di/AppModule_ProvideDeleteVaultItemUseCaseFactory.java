/*
 * Supplies DeleteVaultItemUseCase objects to Dagger by taking a VaultRepository from the stored
 * provider and passing it to the module's provideDeleteVaultItemUseCase. create() wraps a provider
 * in a new factory, and the static provide method runs the module call without one.
 */
package com.welmevik.voidash.di;

import com.welmevik.voidash.domain.repository.VaultRepository;
import com.welmevik.voidash.domain.usecase.DeleteVaultItemUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDeleteVaultItemUseCaseFactory implements Factory<DeleteVaultItemUseCase> {
  private final Provider<VaultRepository> repositoryProvider;

  public AppModule_ProvideDeleteVaultItemUseCaseFactory(
      Provider<VaultRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DeleteVaultItemUseCase get() {
    // Each call asks the provider again, so a repository is fetched on every request for a use
    // case.
    return provideDeleteVaultItemUseCase(repositoryProvider.get());
  }

  public static AppModule_ProvideDeleteVaultItemUseCaseFactory create(
      Provider<VaultRepository> repositoryProvider) {
    return new AppModule_ProvideDeleteVaultItemUseCaseFactory(repositoryProvider);
  }

  public static DeleteVaultItemUseCase provideDeleteVaultItemUseCase(VaultRepository repository) {
    // The result is checked for null, so a module method that returns null fails here with
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDeleteVaultItemUseCase(repository));
  }
}
