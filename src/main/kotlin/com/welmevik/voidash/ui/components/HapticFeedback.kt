/*
 * Builds, inside a composable, a controller whose press, error and success callbacks each trigger
 * the matching haptic on the current view.
 */
package com.welmevik.voidash.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView

import com.welmevik.voidash.utils.HapticFeedback

/**
 * Remembers a haptic feedback controller bound to the current view
 */
@Composable
fun rememberHapticFeedback(): HapticFeedbackController {
    val view = LocalView.current
    // Keyed on the view, so recompositions reuse one controller and a new one is built only when
    // the hosting view changes.
    return remember(view) {
        HapticFeedbackController(
            onPress = { HapticFeedback.triggerHaptic(view, HapticFeedback.HapticType.PRESS) },
            onError = { HapticFeedback.triggerHaptic(view, HapticFeedback.HapticType.ERROR) },
            onSuccess = { HapticFeedback.triggerHaptic(view, HapticFeedback.HapticType.SUCCESS) }
        )
    }
}
