/*
 * Defines the app's light and dark Material colour schemes and the VoidashTheme wrapper that picks
 * one, by default from the system setting. The wrapper also provides Dimensions and Animations
 * through static composition locals, so code inside it can read sizes without parameters. A few
 * top-level values give direct access to fonts and colours; primary must be read during
 * composition because it comes from the active scheme.
 */
package com.welmevik.voidash.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The dark scheme uses the lighter PrimaryLight as primary and keeps Primary for its container
 * colour.
 */
private val DarkColors = darkColorScheme(
    primary = PrimaryLight,
    onPrimary = Color.White,
    primaryContainer = Primary,
    secondary = Secondary,
    tertiary = AccentViolet,
    background = Background,
    onBackground = TextPrimary,
    surface = Surface,
    onSurface = TextPrimary,
    surfaceVariant = SurfaceVariant,
    onSurfaceVariant = TextSecondary,
    outline = Border,
    error = Error
)

/**
 * Light mode uses Primary directly and sets no outline, so the outline is the library's light
 * default.
 */
private val LightColors = lightColorScheme(
    primary = Primary,
    onPrimary = Color.White,
    primaryContainer = AccentLavender,
    secondary = SecondaryDark,
    tertiary = AccentViolet,
    background = BackgroundLight,
    onBackground = TextInverse,
    surface = SurfaceLight,
    onSurface = TextInverse,
    surfaceVariant = SurfaceVariantLight,
    onSurfaceVariant = AccentPlum,
    error = Error
)

/**
 * Spacing, corner, elevation and icon sizes that AppDimensions reads.
 */
data class Dimensions(
    val paddingExtraSmall: Dp = 4.dp,
    val paddingSmall: Dp = 8.dp,
    val paddingMedium: Dp = 16.dp,
    val paddingLarge: Dp = 24.dp,
    val paddingExtraLarge: Dp = 32.dp,
    val cornerExtraSmall: Dp = 4.dp,
    val cornerSmall: Dp = 8.dp,
    val cornerMedium: Dp = 12.dp,
    val cornerLarge: Dp = 16.dp,
    val cornerExtraLarge: Dp = 28.dp,
    val elevationNone: Dp = 0.dp,
    val elevationTiny: Dp = 1.dp,
    val elevationSmall: Dp = 2.dp,
    val elevationMedium: Dp = 4.dp,
    val elevationLarge: Dp = 8.dp,
    val iconSizeSmall: Dp = 16.dp,
    val iconSizeMedium: Dp = 24.dp,
    val iconSizeLarge: Dp = 32.dp,
    val iconSizeExtraLarge: Dp = 48.dp
)

/**
 * Outside VoidashTheme, readers get these defaults; a change to a static local's value recomposes
 * the whole content, not only its readers.
 */
val LocalDimensions = staticCompositionLocalOf { Dimensions() }
val LocalAnimations = staticCompositionLocalOf { Animations() }

val monospace: FontFamily = FontFamily.Monospace
val sansSerif: FontFamily = FontFamily.SansSerif

/** The theme's accent colour, as its colour scheme gives it. */
val primary: Color
    /**
     * ReadOnlyComposable lets the getter read the theme without a group of its own; in dark mode
     * it yields PrimaryLight, in light mode Primary.
     */
    @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.primary

/**
 * Unlike primary, this is a fixed colour and does not change with the scheme.
 */
val warning: Color = Warning

@Composable
fun VoidashTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    CompositionLocalProvider(
        LocalDimensions provides Dimensions(),
        LocalAnimations provides Animations()
    ) {
        MaterialTheme(
            colorScheme = if (darkTheme) DarkColors else LightColors,
            content = content
        )
    }
}
