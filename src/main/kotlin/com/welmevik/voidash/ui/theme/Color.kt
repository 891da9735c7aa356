/*
 * Declares the app's top-level Compose colours as opaque ARGB literals, each with alpha FF. The
 * groups cover primary, secondary and accent shades, status colours, dark and light surfaces, text
 * and border tones, and per-category colours. Gradient lists and lock-state aliases are built from
 * those same values.
 */
package com.welmevik.voidash.ui.theme

import androidx.compose.ui.graphics.Color

val PrimaryDark = Color(0xFF240832)
val Primary = Color(0xFF5E2A7C)
val PrimaryLight = Color(0xFF8F5BB3)

val Secondary = Color(0xFF2AA48C)
val SecondaryLight = Color(0xFF55D6C8)
val SecondaryDark = Color(0xFF1B6F5C)

val AccentViolet = Color(0xFFA05BB0)
val AccentLavender = Color(0xFFC08FD0)
val AccentPlum = Color(0xFF3F2A4D)

val Success = Color(0xFF35C2A1)
val Warning = Color(0xFFE6B450)
val Error = Color(0xFFE57373)
val Info = Color(0xFF9A6DCC)

val Background = Color(0xFF0D0B10)
val Surface = Color(0xFF17141C)
val SurfaceVariant = Color(0xFF211C28)

/**
 * These are the light counterparts of Background, Surface and SurfaceVariant. No light-mode text
 * colours are declared alongside them.
 */
val BackgroundLight = Color(0xFFF8F2FC)
val SurfaceLight = Color(0xFFFFFFFF)
val SurfaceVariantLight = Color(0xFFF0EAF5)

val TextPrimary = Color(0xFFF4EEFF)
val TextSecondary = Color(0xFFC9BDD6)
val TextTertiary = Color(0xFF9A86AC)
val TextInverse = Color(0xFF1A0B21)

val Border = Color(0xFF2C2634)
val Divider = Color(0xFF24202B)

/**
 * CategoryDefault is the only category colour not tied to a named category.
 */
val CategorySocial = Color(0xFF6B8EFF)
val CategoryBanking = Color(0xFF4ECDC4)
val CategoryWork = Color(0xFFFF9F7C)
val CategoryPersonal = Color(0xFFD48AB5)
val CategoryEmail = Color(0xFFFFB4B4)
val CategoryShopping = Color(0xFFFFD966)
val CategoryEntertainment = Color(0xFFB47CFF)
val CategoryDefault = Color(0xFFA890B8)

/**
 * Each gradient is a two-stop list that starts at PrimaryDark, so list order decides which end is
 * darkest.
 */
val GradientPrimary = listOf(PrimaryDark, Primary)
val GradientRoyal = listOf(PrimaryDark, AccentViolet)
val GradientTwilight = listOf(PrimaryDark, Secondary)

/**
 * These aliases reuse existing values, so editing Error or Success also changes Locked and
 * Unlocked. Decrypted follows Unlocked and therefore resolves to Success.
 */
val Locked = Error
val Unlocked = Success
val Encrypted = Primary
val Decrypted = Unlocked
