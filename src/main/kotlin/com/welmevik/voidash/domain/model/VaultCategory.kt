/*
 * Lists the fixed vault categories, each with a label and a color held as a Long, and maps
 * free-text names back to a category.
 */
package com.welmevik.voidash.domain.model

enum class VaultCategory(
    val displayName: String,
    val colorHex: Long
) {
    SOCIAL("Social",           0xFF6B8EFF),
    BANKING("Banking",         0xFF4ECDC4),
    WORK("Work",               0xFFFF9F7C),
    PERSONAL("Personal",       0xFFD48AB5),
    EMAIL("Email",             0xFFFFB4B4),
    SHOPPING("Shopping",       0xFFFFD966),
    ENTERTAINMENT("Entertainment", 0xFFB47CFF),
    OTHER("Other",             0xFFA890B8);

    companion object {
        /**
         * Matches labels ignoring case, so "banking" gives BANKING; unknown or empty names fall
         * back to OTHER.
         */
        fun fromString(name: String): VaultCategory {
            return values().find { it.displayName.equals(name, ignoreCase = true) } ?: OTHER
        }
    }
}
