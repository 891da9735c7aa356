/*
 * Renders a "Verify" button that checks a PIN on the supplied coroutine scope, sharing its pin,
 * error and isChecking states with the caller. A click sets isChecking, clears the error and
 * launches the suspend verifier. The result then either calls onVerified or sets an error message,
 * and isChecking is reset in every case.
 */
package com.welmevik.voidash.ui.screens.settings

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.welmevik.voidash.ui.theme.primary

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PinConfirmButton(
    private val scope: CoroutineScope,
    private val onVerifyPin: suspend (String) -> Boolean,
    private val onVerified: () -> Unit,
    private val pin: MutableState<String>,
    private val error: MutableState<String?>,
    private val isChecking: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
      Button(
        onClick = {
          if (pin.value.isBlank()) {
            error.value = "PIN cannot be empty"
            return@Button
          }
          isChecking.value = true
          error.value = null
          scope.launch {
            try {
              // Trimmed input is verified, so " 1234 " is checked as "1234".
              val valid = onVerifyPin(pin.value.trim())
              if (valid) {
                onVerified()
              } else {
                error.value = "Incorrect PIN"
                // Clearing the PIN also disables the button until new input arrives, since enabled
                // requires a non-blank PIN.
                pin.value = ""
              }
            } catch (e: Exception) {
              // e.message can be null, which gives the text "Verification failed: null".
              error.value = "Verification failed: ${e.message}"
            } finally {
              // This runs after success, a rejected PIN or an exception, so the button re-enables;
              // onVerified runs before this reset.
              isChecking.value = false
            }
          }
        },
        enabled = pin.value.isNotBlank() && !isChecking.value,
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.buttonColors(
          containerColor = primary,
          contentColor = Color.White
        )
      ) {
        // While verification runs, the spinner replaces the label.
        if (isChecking.value) {
          CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = Color.White,
            strokeWidth = 2.5.dp
          )
        } else {
          Text("Verify")
        }
      }
    }
}
