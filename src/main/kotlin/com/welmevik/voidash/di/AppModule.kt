/*
 * Wires a Hilt singleton graph in which the Room database supplies the DAO, and the DAO plus
 * CryptoManager build the repository. The three use cases all receive that one repository. Because
 * every provider is @Singleton, each type is created once per application component and shared by
 * all injection sites. KeyStoreManager is shared the same way between AutoLockManager and anything
 * else that injects it.
 */
package com.welmevik.voidash.di

import android.app.Application
import android.content.Context

import androidx.room.Room

import com.welmevik.voidash.data.crypto.CryptoManager
import com.welmevik.voidash.data.crypto.KeyStoreManager
import com.welmevik.voidash.data.local.VoidashDatabase
import com.welmevik.voidash.data.local.dao.VaultItemDao
import com.welmevik.voidash.data.repository.VaultRepositoryImpl
import com.welmevik.voidash.domain.repository.VaultRepository
import com.welmevik.voidash.domain.usecase.AddVaultItemUseCase
import com.welmevik.voidash.domain.usecase.DeleteVaultItemUseCase
import com.welmevik.voidash.domain.usecase.GetVaultItemsUseCase
import com.welmevik.voidash.utils.AutoLockManager

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): VoidashDatabase {
        // The database file name is fixed here, so changing the string opens a new, empty database
        // and leaves stored items in the old file.
        return Room.databaseBuilder(
            context,
            VoidashDatabase::class.java,
            "voidash_database"
        ).build()
    }

    @Provides
    @Singleton
    fun provideVaultItemDao(database: VoidashDatabase): VaultItemDao {
        // The DAO is taken from the singleton database, so every DAO user works against the same
        // connection pool.
        return database.getVaultItemDao()
    }

    @Provides
    @Singleton
    fun provideCryptoManager(): CryptoManager {
        // CryptoManager is constructed with no arguments, and this one instance is passed to the
        // repository below.
        return CryptoManager()
    }

    @Provides
    @Singleton
    fun provideKeyStoreManager(@ApplicationContext context: Context): KeyStoreManager {
        // The application context is used so the singleton does not hold on to an Activity.
        return KeyStoreManager(context)
    }

    @Provides
    @Singleton
    fun provideVaultRepository(
        dao: VaultItemDao,
        cryptoManager: CryptoManager
    ): VaultRepository {
        // The implementation is bound to the VaultRepository interface, so the use cases depend
        // only on the interface, and swapping implementations happens in this provider alone.
        return VaultRepositoryImpl(dao, cryptoManager)
    }

    @Provides
    @Singleton
    fun provideGetVaultItemsUseCase(repository: VaultRepository): GetVaultItemsUseCase {
        return GetVaultItemsUseCase(repository)
    }

    @Provides
    @Singleton
    fun provideAddVaultItemUseCase(repository: VaultRepository): AddVaultItemUseCase {
        return AddVaultItemUseCase(repository)
    }

    @Provides
    @Singleton
    fun provideDeleteVaultItemUseCase(repository: VaultRepository): DeleteVaultItemUseCase {
        return DeleteVaultItemUseCase(repository)
    }

    @Provides
    @Singleton
    fun provideAutoLockManager(application: Application, keyStoreManager: KeyStoreManager): AutoLockManager {
        // Hilt supplies Application directly in SingletonComponent, and the keystore manager
        // passed in is the shared singleton from provideKeyStoreManager.
        return AutoLockManager(application, keyStoreManager)
    }
}
