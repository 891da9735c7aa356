/*
 * Declares the Room database that holds the vault_items table and hands out one shared instance
 * per process, built on first request.
 */
package com.welmevik.voidash.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.welmevik.voidash.data.local.dao.VaultItemDao
import com.welmevik.voidash.data.local.entity.VaultItemEntity

@Database(entities = [VaultItemEntity::class], version = 1, exportSchema = false)
@TypeConverters(Converters::class)
abstract class VoidashDatabase : RoomDatabase() {
    abstract fun getVaultItemDao(): VaultItemDao

    companion object {
        /**
         * Volatile lets the unlocked first read see an instance published by another thread.
         */
        @Volatile
        private var INSTANCE: VoidashDatabase? = null

        fun getInstance(context: Context): VoidashDatabase {
            return INSTANCE ?: synchronized(this) {
                // Another thread may have built it while this one waited for the lock.
                INSTANCE?.let { return it }
                // Uses the application context so the database does not keep a reference to an
                // activity that was passed in.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    VoidashDatabase::class.java,
                    "voidash_database"
                ).build()
                INSTANCE = instance
                instance
            }
        }
    }
}
