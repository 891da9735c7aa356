/*
 * Supplies KeyStoreManager objects to Dagger. get() takes a Context from the stored provider and
 * passes it to the module's provideKeyStoreManager, and the static helpers build the factory or
 * run that call directly.
 */
package com.welmevik.voidash.di;

import android.content.Context;

import com.welmevik.voidash.data.crypto.KeyStoreManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideKeyStoreManagerFactory implements Factory<KeyStoreManager> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideKeyStoreManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public KeyStoreManager get() {
    // A Context is fetched on every call, so each request reaches the module method again.
    return provideKeyStoreManager(contextProvider.get());
  }

  public static AppModule_ProvideKeyStoreManagerFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideKeyStoreManagerFactory(contextProvider);
  }

  public static KeyStoreManager provideKeyStoreManager(Context context) {
    // A null return from the module fails here with NullPointerException rather than reaching
    // callers.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideKeyStoreManager(context));
  }
}
