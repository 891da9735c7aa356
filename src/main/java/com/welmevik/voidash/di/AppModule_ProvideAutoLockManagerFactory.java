/*
 * Supplies AutoLockManager objects to Dagger. get() takes the Application and a KeyStoreManager
 * from their providers and passes both to the module's provideAutoLockManager. The static helpers
 * build the factory or call the module method directly.
 */
package com.welmevik.voidash.di;

import android.app.Application;

import com.welmevik.voidash.data.crypto.KeyStoreManager;
import com.welmevik.voidash.utils.AutoLockManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAutoLockManagerFactory implements Factory<AutoLockManager> {
  private final Provider<Application> applicationProvider;

  private final Provider<KeyStoreManager> keyStoreManagerProvider;

  public AppModule_ProvideAutoLockManagerFactory(Provider<Application> applicationProvider,
      Provider<KeyStoreManager> keyStoreManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.keyStoreManagerProvider = keyStoreManagerProvider;
  }

  @Override
  public AutoLockManager get() {
    // The application is fetched before the key store manager, matching the module method's
    // parameter order, and both are fetched fresh on each get().
    return provideAutoLockManager(applicationProvider.get(), keyStoreManagerProvider.get());
  }

  public static AppModule_ProvideAutoLockManagerFactory create(
      Provider<Application> applicationProvider, Provider<KeyStoreManager> keyStoreManagerProvider) {
    return new AppModule_ProvideAutoLockManagerFactory(applicationProvider, keyStoreManagerProvider);
  }

  public static AutoLockManager provideAutoLockManager(Application application,
      KeyStoreManager keyStoreManager) {
    // A null result from the module method becomes a NullPointerException here instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAutoLockManager(application, keyStoreManager));
  }
}
