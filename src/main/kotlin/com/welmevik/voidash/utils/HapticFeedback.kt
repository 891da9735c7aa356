package com.welmevik.voidash.utils

import android.os.Build
import android.view.HapticFeedbackConstants
import android.view.View

object HapticFeedback {
    fun triggerHaptic(view: View, type: HapticType) {
        // This when is exhaustive, so adding a HapticType forces a mapping here.
        val feedbackConstant = when (type) {
            HapticType.PRESS -> HapticFeedbackConstants.KEYBOARD_TAP
            // CONFIRM and REJECT were added in API 30; older versions get the nearest older ones.
            HapticType.SUCCESS -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                HapticFeedbackConstants.CONFIRM
            } else {
                HapticFeedbackConstants.VIRTUAL_KEY
            }
            HapticType.ERROR -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                HapticFeedbackConstants.REJECT
            } else {
                HapticFeedbackConstants.LONG_PRESS
            }
        }
        
        try {
            // Route through View.performHapticFeedback so haptics are only delivered
            // when the user has enabled touch feedback in system settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Android 11+: ignore the view's own haptic setting
                view.performHapticFeedback(
                    feedbackConstant,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                )
            } else {
                view.performHapticFeedback(feedbackConstant)
            }
        } catch (e: Exception) {
            // Fallback: ignore if haptic not supported
        }
    }
    
    enum class HapticType {
        PRESS,    // KEYBOARD_TAP - subtle key press
        ERROR,    // REJECT - error feedback
        SUCCESS   // CONFIRM - successful action
    }
}
