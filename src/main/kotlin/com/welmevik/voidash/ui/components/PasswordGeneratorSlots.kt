/*
 * Holds the password generator's fixed composable pieces as values: its title and the contents of
 * its close, copy and use buttons. Each caller passes the same lambda instance instead of building
 * a new one.
 */
package com.welmevik.voidash.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Shared composable slot lambdas used by the password generator. Each lambda fills one fixed slot;
 * its receiver type must match the slot it is passed to.
 */
object PasswordGeneratorSlots {
  internal val closeButtonLabel: (@Composable RowScope.() -> Unit) = {
    Text("Close")
  }

  /**
   * A plain lambda with no RowScope receiver, so it fits a slot that is not a row.
   */
  internal val title: @Composable (() -> Unit) = {
    Text(
      "Password Generator",
      style = MaterialTheme.typography.titleLarge,
      color = MaterialTheme.colorScheme.onSurface,
      fontWeight = FontWeight.SemiBold
    )
  }

  /**
   * The icon's content description is null, so the Copy text is the only label. The 16dp icon and
   * a 4dp gap sit before it.
   */
  internal val copyButtonContent: (@Composable RowScope.() -> Unit) = {
    Icon(
      Icons.Outlined.ContentCopy,
      null,
      modifier = Modifier.size(16.dp)
    )
    Spacer(modifier = Modifier.width(4.dp))
    Text("Copy", style = MaterialTheme.typography.labelLarge)
  }

  internal val useThisButtonLabel: (@Composable RowScope.() -> Unit) = {
    Text(
      "Use this",
      style = MaterialTheme.typography.labelLarge,
      fontWeight = FontWeight.SemiBold
    )
  }
}
