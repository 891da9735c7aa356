package com.welmevik.voidash.ui.components

/**
 * Haptic callbacks for interactions.
 */
class HapticFeedbackController(
  val onPress: () -> Unit,
  val onError: () -> Unit,
  val onSuccess: () -> Unit
)
