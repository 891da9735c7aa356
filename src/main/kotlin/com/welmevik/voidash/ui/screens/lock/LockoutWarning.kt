/*
 * Shows a lockout banner in a translucent error colour, with a lock icon, a countdown line and a
 * hint that recovery is still possible.
 */
package com.welmevik.voidash.ui.screens.lock

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Lockout banner. The time left is shown as M:SS, rounded down to the whole second.
 */
@Composable
internal fun LockoutWarning(lockoutRemainingMs: Long, modifier: Modifier = Modifier) {
    // Negative input clamps to 0, giving "0:00". Integer division rounds down, so 59999 ms becomes
    // 59 seconds.
    val totalSeconds = lockoutRemainingMs.coerceAtLeast(0L) / 1000
    // For example, 125000 ms gives 125 s, shown as "2:05". Minutes are not capped, so 3600000 ms
    // shows "60:00".
    val timeLeft = "${totalSeconds / 60}:${(totalSeconds % 60).toString().padStart(2, '0')}"

    // The error colour at 12% alpha tints the banner, while the icon and main text use the
    // full-strength error colour.
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.error.copy(alpha = 0.12f)
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.Outlined.Lock,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.error
            )
            Spacer(modifier = Modifier.width(12.dp))
            Column {
                Text(
                    text = "Too many failed attempts. Try again in $timeLeft",
                    color = MaterialTheme.colorScheme.error,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodyMedium
                )
                Text(
                    text = "You can still recover access below.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
