package com.welmevik.voidash.ui.components

/**
 * Password strength levels
 */
enum class PasswordStrength {
    /**
     * Declaration order sets ordinals: WEAK is 0, VERY_STRONG is 3.
     */
    WEAK, MEDIUM, STRONG, VERY_STRONG
}
