/*
 * Supplies AddVaultItemUseCase objects to Dagger. get() takes a VaultRepository from the stored
 * provider and hands it to the module's provideAddVaultItemUseCase. The static create and provide
 * methods let callers build the factory or run the module method without it.
 */
package com.welmevik.voidash.di;

import com.welmevik.voidash.domain.repository.VaultRepository;
import com.welmevik.voidash.domain.usecase.AddVaultItemUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAddVaultItemUseCaseFactory implements Factory<AddVaultItemUseCase> {
  private final Provider<VaultRepository> repositoryProvider;

  public AppModule_ProvideAddVaultItemUseCaseFactory(Provider<VaultRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AddVaultItemUseCase get() {
    // The repository provider is asked again on every call, so whether use cases share one
    // repository depends on how that provider is bound.
    return provideAddVaultItemUseCase(repositoryProvider.get());
  }

  public static AppModule_ProvideAddVaultItemUseCaseFactory create(
      Provider<VaultRepository> repositoryProvider) {
    return new AppModule_ProvideAddVaultItemUseCaseFactory(repositoryProvider);
  }

  public static AddVaultItemUseCase provideAddVaultItemUseCase(VaultRepository repository) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // null use case never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAddVaultItemUseCase(repository));
  }
}
