/*
 * Lets Room store Date values as epoch milliseconds and read them back, passing null through
 * unchanged in both directions.
 */
package com.welmevik.voidash.data.local

import androidx.room.TypeConverter
import java.util.Date

class Converters {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(it) }
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }
}
