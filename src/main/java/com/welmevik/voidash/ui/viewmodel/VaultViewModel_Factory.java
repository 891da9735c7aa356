/*
 * Builds VaultViewModel instances for Dagger. The view model gets three use cases, for getting,
 * adding and deleting vault items, along with a VaultRepository. get() resolves all four through
 * their providers and passes them to newInstance, which calls the constructor. create() builds a
 * factory from the providers, and newInstance serves callers that already hold the dependencies.
 */
package com.welmevik.voidash.ui.viewmodel;

import com.welmevik.voidash.domain.repository.VaultRepository;
import com.welmevik.voidash.domain.usecase.AddVaultItemUseCase;
import com.welmevik.voidash.domain.usecase.DeleteVaultItemUseCase;
import com.welmevik.voidash.domain.usecase.GetVaultItemsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VaultViewModel_Factory implements Factory<VaultViewModel> {
  /**
   * Each use case comes from its own provider. In the module factories shown, each use case is
   * built from a VaultRepository through its own repository provider.
   */
  private final Provider<GetVaultItemsUseCase> getVaultItemsUseCaseProvider;

  private final Provider<AddVaultItemUseCase> addVaultItemUseCaseProvider;

  private final Provider<DeleteVaultItemUseCase> deleteVaultItemUseCaseProvider;

  /**
   * The repository is injected here as well as reaching the use cases, so the view model can reach
   * it directly.
   */
  private final Provider<VaultRepository> vaultRepositoryProvider;

  public VaultViewModel_Factory(Provider<GetVaultItemsUseCase> getVaultItemsUseCaseProvider,
      Provider<AddVaultItemUseCase> addVaultItemUseCaseProvider,
      Provider<DeleteVaultItemUseCase> deleteVaultItemUseCaseProvider,
      Provider<VaultRepository> vaultRepositoryProvider) {
    this.getVaultItemsUseCaseProvider = getVaultItemsUseCaseProvider;
    this.addVaultItemUseCaseProvider = addVaultItemUseCaseProvider;
    this.deleteVaultItemUseCaseProvider = deleteVaultItemUseCaseProvider;
    this.vaultRepositoryProvider = vaultRepositoryProvider;
  }

  @Override
  public VaultViewModel get() {
    // Providers are resolved in the constructor's parameter order: get, add and delete use cases,
    // then the repository. Each call fetches them again, so two view models share instances only
    // if the providers return the same ones.
    return newInstance(getVaultItemsUseCaseProvider.get(), addVaultItemUseCaseProvider.get(), deleteVaultItemUseCaseProvider.get(), vaultRepositoryProvider.get());
  }

  public static VaultViewModel_Factory create(
      Provider<GetVaultItemsUseCase> getVaultItemsUseCaseProvider,
      Provider<AddVaultItemUseCase> addVaultItemUseCaseProvider,
      Provider<DeleteVaultItemUseCase> deleteVaultItemUseCaseProvider,
      Provider<VaultRepository> vaultRepositoryProvider) {
    return new VaultViewModel_Factory(getVaultItemsUseCaseProvider, addVaultItemUseCaseProvider, deleteVaultItemUseCaseProvider, vaultRepositoryProvider);
  }

  public static VaultViewModel newInstance(GetVaultItemsUseCase getVaultItemsUseCase,
      AddVaultItemUseCase addVaultItemUseCase, DeleteVaultItemUseCase deleteVaultItemUseCase,
      VaultRepository vaultRepository) {
    // A direct constructor call, so the result is never null. Reordering the arguments would not
    // compile unless the types also moved.
    return new VaultViewModel(getVaultItemsUseCase, addVaultItemUseCase, deleteVaultItemUseCase, vaultRepository);
  }
}
