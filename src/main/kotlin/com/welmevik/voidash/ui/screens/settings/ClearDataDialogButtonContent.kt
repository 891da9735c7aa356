/*
 * Renders the label of a delete button: a small white spinner while the loading flag is set,
 * otherwise the text "Delete Everything".
 */
package com.welmevik.voidash.ui.screens.settings

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class ClearDataDialogButtonContent(
    private val isLoading: Boolean,
) {
    @Composable
    operator fun invoke() {
      // The flag is a constructor value, so switching between spinner and text needs a new
      // instance built with the changed flag.
      if (isLoading) {
        CircularProgressIndicator(
          modifier = Modifier.size(16.dp),
          color = Color.White,
          strokeWidth = 2.dp
        )
      } else {
        Text("Delete Everything")
      }
    }
}
