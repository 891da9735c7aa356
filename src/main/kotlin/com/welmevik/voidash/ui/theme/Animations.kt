/*
 * Holds three named Int settings whose defaults rise from fast to slow.
 */
package com.welmevik.voidash.ui.theme

data class Animations(
    val fast: Int = 150,
    val normal: Int = 300,
    val slow: Int = 500
)
