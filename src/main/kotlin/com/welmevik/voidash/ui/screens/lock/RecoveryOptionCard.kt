/*
 * Draws a full-width, clickable recovery option: a tinted circular badge holding the icon, then a
 * bold title over a smaller subtitle. The Surface overload that takes onClick makes the whole
 * rounded card one click target, so the inner elements need no handlers of their own.
 */
package com.welmevik.voidash.ui.screens.lock

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.welmevik.voidash.ui.theme.primary

/**
 * One tappable recovery option; the whole card is the click target.
 */
@Composable
internal fun RecoveryOptionCard(
    icon: ImageVector,
    title: String,
    subtitle: String,
    onClick: () -> Unit
) {
    // The onClick parameter makes the Surface itself clickable and gives it the card's 16dp
    // rounded shape.
    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colorScheme.surface,
        shadowElevation = 3.dp
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The box and the circle inside it are both 44dp, so the circle fills the box and the
            // 24dp icon sits centred on it.
            Box(
                modifier = Modifier.size(44.dp),
                contentAlignment = Alignment.Center
            ) {
                // The primary colour at 12% alpha behind the full-strength icon makes a tinted
                // badge.
                Surface(
                    modifier = Modifier.size(44.dp),
                    shape = CircleShape,
                    color = primary.copy(alpha = 0.12f)
                ) {}
                // contentDescription is null because the title text next to it already names the
                // option.
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = primary
                )
            }
            // Keeps a 14dp gap between the badge and the text column.
            Spacer(modifier = Modifier.width(14.dp))
            Column {
                Text(
                    text = title,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium
                )
                Text(
                    text = subtitle,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
