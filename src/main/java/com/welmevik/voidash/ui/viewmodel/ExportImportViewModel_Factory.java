/*
 * Builds ExportImportViewModel instances for Dagger. get() resolves a VaultRepository and an
 * ExportManager through the stored providers and passes them to newInstance, which calls the view
 * model constructor directly. create() wraps the two providers in a factory.
 */
package com.welmevik.voidash.ui.viewmodel;

import com.welmevik.voidash.domain.repository.VaultRepository;
import com.welmevik.voidash.utils.ExportManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExportImportViewModel_Factory implements Factory<ExportImportViewModel> {
  private final Provider<VaultRepository> vaultRepositoryProvider;

  private final Provider<ExportManager> exportManagerProvider;

  public ExportImportViewModel_Factory(Provider<VaultRepository> vaultRepositoryProvider,
      Provider<ExportManager> exportManagerProvider) {
    this.vaultRepositoryProvider = vaultRepositoryProvider;
    this.exportManagerProvider = exportManagerProvider;
  }

  @Override
  public ExportImportViewModel get() {
    // The providers are queried at call time, so each view model gets the repository and export
    // manager they return then.
    return newInstance(vaultRepositoryProvider.get(), exportManagerProvider.get());
  }

  public static ExportImportViewModel_Factory create(
      Provider<VaultRepository> vaultRepositoryProvider,
      Provider<ExportManager> exportManagerProvider) {
    return new ExportImportViewModel_Factory(vaultRepositoryProvider, exportManagerProvider);
  }

  public static ExportImportViewModel newInstance(VaultRepository vaultRepository,
      ExportManager exportManager) {
    // A constructor cannot return null, so no null check wraps this call.
    return new ExportImportViewModel(vaultRepository, exportManager);
  }
}
