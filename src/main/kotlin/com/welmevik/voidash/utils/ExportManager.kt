/*
 * Writes vault items to a password-encrypted backup file in the public Downloads folder, reads
 * such a file back into items, and lists the backup files found there. On export, items are mapped
 * to ExportItem and wrapped in ExportData. Gson turns that into JSON, the JSON is encrypted with
 * the password, and the result is saved. Import runs the same steps in reverse. On Android 10 and
 * newer, files are written and listed through MediaStore Downloads; on older versions the code
 * uses File access to the Downloads directory. Export and import return any error as a Result
 * instead of throwing it.
 */
package com.welmevik.voidash.utils

import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.welmevik.voidash.data.crypto.CryptoManager
import com.welmevik.voidash.data.model.BackupFile
import com.welmevik.voidash.data.model.ExportData
import com.welmevik.voidash.data.model.ExportItem
import com.welmevik.voidash.domain.model.VaultCategory
import com.welmevik.voidash.domain.model.VaultItem
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ExportManager @Inject constructor(
    private val cryptoManager: CryptoManager
) {
    /**
     * Pretty printing only shapes the JSON before it is encrypted; the same instance also parses
     * imported JSON.
     */
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
    
    fun exportVault(context: Context, items: List<VaultItem>, password: String): Result<Uri> {
        return try {
            // Each item goes through toExportItem, so its category is stored by enum name; an
            // empty list still produces a file.
            val exportData = ExportData(
                1,
                System.currentTimeMillis(),
                items.map { it.toExportItem() }
            )
            
            val json = gson.toJson(exportData)
            val encrypted = cryptoManager.encryptWithPassword(json, password)
            
            // The timestamp uses local time to the second, and the .vault suffix is what
            // getBackupFiles matches on.
            val filename = "voidash_backup_${java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.getDefault()).format(java.util.Date())}.vault"
            val uri = saveToFile(context, encrypted, filename)
            
            Result.success(uri)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
    
    fun importVault(context: Context, uri: Uri, password: String): Result<List<VaultItem>> {
        return try {
            val encrypted = readFromUri(context, uri)
            val json = cryptoManager.decryptWithPassword(encrypted, password)
            // The decrypted text must be JSON in the ExportData shape that exportVault writes.
            val exportData = gson.fromJson(json, ExportData::class.java)
            
            // VaultCategory.valueOf throws on an unknown category name, which fails the whole
            // import rather than skipping that one item.
            Result.success(exportData.items.map { it.toVaultItem() })
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
    
    private fun saveToFile(context: Context, data: String, filename: String): Uri {
        val contentResolver = context.contentResolver
        
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // Use MediaStore for Android 10+
            val contentValues = android.content.ContentValues().apply {
                put(android.provider.MediaStore.Downloads.DISPLAY_NAME, filename)
                put(android.provider.MediaStore.Downloads.MIME_TYPE, "application/octet-stream")
                put(android.provider.MediaStore.Downloads.RELATIVE_PATH, android.os.Environment.DIRECTORY_DOWNLOADS)
            }
            
            // A null from insert becomes an exception, which exportVault reports as a failure.
            val uri = contentResolver.insert(
                android.provider.MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                contentValues
            ) ?: throw Exception("Failed to create file")
            
            // Kotlin's toByteArray and writeText both default to UTF-8, which matches the default
            // charset of bufferedReader in readFromUri.
            contentResolver.openOutputStream(uri)?.use { outputStream ->
                outputStream.write(data.toByteArray())
            }
            
            uri
        } else {
            // Legacy method for older devices
            val downloadsDir = android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DOWNLOADS
            )
            val file = File(downloadsDir, filename)
            file.writeText(data)
            android.net.Uri.fromFile(file)
        }
    }
    
    private fun readFromUri(context: Context, uri: Uri): String {
        // A null input stream becomes an exception, so importVault reports the file as unreadable
        // through Result.failure.
        return context.contentResolver.openInputStream(uri)?.use { inputStream ->
            inputStream.bufferedReader().use { it.readText() }
        } ?: throw Exception("Failed to open file")
    }
    
    fun getBackupFiles(context: Context): List<BackupFile> {
        val files = mutableListOf<BackupFile>()
        
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // For Android 10+, query MediaStore
            val projection = arrayOf(
                android.provider.MediaStore.Downloads.DISPLAY_NAME,
                android.provider.MediaStore.Downloads.DATE_ADDED,
                android.provider.MediaStore.Downloads.SIZE,
                android.provider.MediaStore.Downloads._ID
            )
            
            // With the argument %.vault, LIKE matches any display name ending in .vault, the
            // suffix that exportVault gives its files.
            val selection = "${android.provider.MediaStore.Downloads.DISPLAY_NAME} LIKE ?"
            val selectionArgs = arrayOf("%.vault")
            val sortOrder = "${android.provider.MediaStore.Downloads.DATE_ADDED} DESC"
            
            context.contentResolver.query(
                android.provider.MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                sortOrder
            )?.use { cursor ->
                val nameColumn = cursor.getColumnIndexOrThrow(android.provider.MediaStore.Downloads.DISPLAY_NAME)
                val dateColumn = cursor.getColumnIndexOrThrow(android.provider.MediaStore.Downloads.DATE_ADDED)
                val sizeColumn = cursor.getColumnIndexOrThrow(android.provider.MediaStore.Downloads.SIZE)
                val idColumn = cursor.getColumnIndexOrThrow(android.provider.MediaStore.Downloads._ID)
                
                while (cursor.moveToNext()) {
                    val name = cursor.getString(nameColumn)
                    // DATE_ADDED is stored in seconds, so it is scaled to the milliseconds that
                    // File.lastModified gives in the legacy branch; for example, 5 becomes 5000.
                    val date = cursor.getLong(dateColumn) * 1000 // Convert to milliseconds
                    val size = cursor.getLong(sizeColumn)
                    val id = cursor.getLong(idColumn)
                    // The content URI is built from the row ID, so the entry can later be passed
                    // to importVault and opened by readFromUri.
                    val uri = android.net.Uri.withAppendedPath(
                        android.provider.MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                        id.toString()
                    )
                    
                    files.add(BackupFile(name, date, size, uri))
                }
            }
        } else {
            // Legacy method for older devices
            val downloadsDir = android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DOWNLOADS
            )
            // listFiles returns null when the directory cannot be listed, and the safe call below
            // then leaves the list empty.
            val vaultFiles = downloadsDir.listFiles { _, name -> name.endsWith(".vault") }
            
            vaultFiles?.forEach { file ->
                files.add(
                    BackupFile(
                        name = file.name,
                        date = file.lastModified(),
                        size = file.length(),
                        uri = android.net.Uri.fromFile(file)
                    )
                )
            }
        }
        
        // The legacy branch adds files in no particular order, so this sort gives both branches
        // newest-first results.
        return files.sortedByDescending { it.date }
    }
}

/**
 * The category is written as its enum constant name, and toVaultItem relies on valueOf accepting
 * that same name.
 */
fun VaultItem.toExportItem() = ExportItem(
    id = id,
    title = title,
    username = username,
    password = password,
    notes = notes,
    category = category.name,
    createdAt = createdAt,
    updatedAt = updatedAt,
    isFavorite = isFavorite
)

/**
 * This is the inverse of toExportItem; every field is copied as is except the category, which is
 * parsed back from its name.
 */
fun ExportItem.toVaultItem() = VaultItem(
    id = id,
    title = title,
    username = username,
    password = password,
    notes = notes,
    category = VaultCategory.valueOf(category),
    createdAt = createdAt,
    updatedAt = updatedAt,
    isFavorite = isFavorite
)
