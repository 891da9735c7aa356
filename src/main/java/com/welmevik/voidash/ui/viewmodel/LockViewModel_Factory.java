/*
 * Builds LockViewModel instances for Dagger. get() takes a KeyStoreManager from the stored
 * provider and passes it to newInstance, which calls the LockViewModel constructor. create() wraps
 * the provider in a factory.
 */
package com.welmevik.voidash.ui.viewmodel;

import com.welmevik.voidash.data.crypto.KeyStoreManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LockViewModel_Factory implements Factory<LockViewModel> {
  private final Provider<KeyStoreManager> keyStoreManagerProvider;

  public LockViewModel_Factory(Provider<KeyStoreManager> keyStoreManagerProvider) {
    this.keyStoreManagerProvider = keyStoreManagerProvider;
  }

  @Override
  public LockViewModel get() {
    // A KeyStoreManager is fetched on every call, so each new view model gets what the provider
    // returns at that moment.
    return newInstance(keyStoreManagerProvider.get());
  }

  public static LockViewModel_Factory create(Provider<KeyStoreManager> keyStoreManagerProvider) {
    return new LockViewModel_Factory(keyStoreManagerProvider);
  }

  public static LockViewModel newInstance(KeyStoreManager keyStoreManager) {
    return new LockViewModel(keyStoreManager);
  }
}
