/*
 * Groups the app's shared Compose text styles in one object so every screen uses the same type
 * settings. Secret text (passwords, encrypted values, PIN entry) uses the monospace family, while
 * category labels, timestamps and status badges use the sans-serif family.
 */
package com.welmevik.voidash.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Each style sets size, weight, letter spacing and line height. Only encrypted and timestamp fix a
 * colour (Color.Gray), so the other styles take their colour from where they are applied. Line
 * height scales with size, from 14.sp for 11.sp timestamps to 32.sp for 24.sp PIN text, and
 * pinEntry's 4.sp spacing is the widest.
 */
object AppTextStyles {

    /**
     * Primary password/secret text in monospace
     */
    val password = TextStyle(
        fontFamily = monospace,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        letterSpacing = 0.5.sp,
        lineHeight = 24.sp
    )

    /**
     * Password in smaller cards
     */
    val passwordSmall = TextStyle(
        fontFamily = monospace,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        letterSpacing = 0.5.sp,
        lineHeight = 20.sp
    )

    /**
     * Encrypted/hidden password, greyed out
     */
    val encrypted = TextStyle(
        fontFamily = monospace,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        letterSpacing = 0.5.sp,
        lineHeight = 20.sp,
        color = Color.Gray
    )

    /**
     * Category labels
     */
    val category = TextStyle(
        fontFamily = sansSerif,
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        letterSpacing = 0.5.sp,
        lineHeight = 16.sp
    )

    /**
     * Timestamp/date styling
     */
    val timestamp = TextStyle(
        fontFamily = sansSerif,
        fontSize = 11.sp,
        fontWeight = FontWeight.Normal,
        letterSpacing = 0.3.sp,
        lineHeight = 14.sp,
        color = Color.Gray
    )

    /**
     * Security status badge text
     */
    val securityStatus = TextStyle(
        fontFamily = sansSerif,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.4.sp,
        lineHeight = 18.sp
    )

    /**
     * PIN entry text
     */
    val pinEntry = TextStyle(
        fontFamily = monospace,
        fontSize = 24.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 4.sp,
        lineHeight = 32.sp
    )
}
