/*
 * Forwards each dimension held by LocalDimensions.current through a same-named property on a
 * singleton, so callers write AppDimensions.paddingMedium instead of reaching into LocalDimensions
 * themselves. Nothing is stored here: every getter re-reads LocalDimensions.current when accessed,
 * and because each getter is @Composable it can only be read from composable code.
 */
package com.welmevik.voidash.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

/**
 * Provides easy access to dimensions from the current theme.
 * 
 * Example usage:
 * ```
 * val spacing = AppDimensions.paddingMedium
 * Modifier.padding(spacing)
 * ```
 */
object AppDimensions {
    /**
     * The getter, rather than an initializer, makes the lookup happen on every read instead of
     * once when the object is created.
     */
    val paddingExtraSmall: Dp 
        @Composable get() = LocalDimensions.current.paddingExtraSmall
        
    val paddingSmall: Dp 
        @Composable get() = LocalDimensions.current.paddingSmall
        
    val paddingMedium: Dp 
        @Composable get() = LocalDimensions.current.paddingMedium
        
    val paddingLarge: Dp 
        @Composable get() = LocalDimensions.current.paddingLarge
        
    val paddingExtraLarge: Dp 
        @Composable get() = LocalDimensions.current.paddingExtraLarge
        
    /**
     * Corner values come back as plain Dp, so turning them into a shape is left to the caller.
     */
    val cornerExtraSmall: Dp 
        @Composable get() = LocalDimensions.current.cornerExtraSmall
        
    val cornerSmall: Dp 
        @Composable get() = LocalDimensions.current.cornerSmall
        
    val cornerMedium: Dp 
        @Composable get() = LocalDimensions.current.cornerMedium
        
    val cornerLarge: Dp 
        @Composable get() = LocalDimensions.current.cornerLarge
        
    val cornerExtraLarge: Dp 
        @Composable get() = LocalDimensions.current.cornerExtraLarge
        
    val elevationNone: Dp 
        @Composable get() = LocalDimensions.current.elevationNone
        
    val elevationTiny: Dp 
        @Composable get() = LocalDimensions.current.elevationTiny
        
    val elevationSmall: Dp 
        @Composable get() = LocalDimensions.current.elevationSmall
        
    val elevationMedium: Dp 
        @Composable get() = LocalDimensions.current.elevationMedium
        
    val elevationLarge: Dp 
        @Composable get() = LocalDimensions.current.elevationLarge
        
    /**
     * Icon sizes, like every group here, return exactly what LocalDimensions.current holds, since
     * this object adds no bounds, fallbacks or scaling.
     */
    val iconSizeSmall: Dp 
        @Composable get() = LocalDimensions.current.iconSizeSmall
        
    val iconSizeMedium: Dp 
        @Composable get() = LocalDimensions.current.iconSizeMedium
        
    val iconSizeLarge: Dp 
        @Composable get() = LocalDimensions.current.iconSizeLarge
        
    val iconSizeExtraLarge: Dp 
        @Composable get() = LocalDimensions.current.iconSizeExtraLarge
}
