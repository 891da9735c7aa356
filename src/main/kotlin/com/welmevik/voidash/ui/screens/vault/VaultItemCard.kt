/*
 * Renders one vault entry as a tappable card of three rows: title and username beside a favourite
 * button, the password with visibility and copy buttons, and a category chip opposite the entry's
 * date. The card is stateless; whether the password shows comes from isPasswordVisible, and every
 * tap goes to one of the four callbacks, so the caller owns all state changes. The icon buttons
 * handle their own taps, so pressing one does not also fire the card's onClick.
 */
package com.welmevik.voidash.ui.screens.vault

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.welmevik.voidash.ui.components.VaultItemUiState
import com.welmevik.voidash.ui.theme.AppDimensions
import com.welmevik.voidash.ui.theme.AppTextStyles

@Composable
fun VaultItemCard(
    item: VaultItemUiState,
    onClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onCopyPassword: () -> Unit,
    isPasswordVisible: Boolean,
    onToggleVisibility: () -> Unit
) {
    // This Card overload makes the whole surface clickable and routes the tap to onClick.
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(AppDimensions.cornerMedium),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        // The 4dp end padding lets the trailing icon buttons sit near the edge; the last row adds
        // 12dp more, so its date lines up further in.
        Column(modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 4.dp, bottom = 12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the texts whatever width the favourite button leaves, so a long
                // title or username is cut with an ellipsis instead of pushing the button off.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = item.title,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.SemiBold,
                        color = MaterialTheme.colorScheme.onSurface,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    Text(
                        text = item.username,
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                IconButton(onClick = onFavoriteClick) {
                    VaultItemCardFavoriteIcon(item)
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The mask is always eight bullets whatever the real password's length, and the
                // same weight keeps the two buttons in view when the shown password is long.
                Text(
                    text = if (isPasswordVisible) item.password else "••••••••",
                    style = AppTextStyles.passwordSmall,
                    color = MaterialTheme.colorScheme.onSurface,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f)
                )
                // The button only reports the tap; the text changes when the caller passes a new
                // isPasswordVisible.
                IconButton(onClick = onToggleVisibility) {
                    VaultItemCardVisibilityIcon(isPasswordVisible)
                }
                IconButton(onClick = onCopyPassword) {
                    // The icon is drawn at 16dp, while the touch area stays the IconButton's own
                    // size.
                    Icon(
                        imageVector = Icons.Filled.ContentCopy,
                        contentDescription = "Copy password",
                        modifier = Modifier.size(16.dp),
                        tint = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Soft chip in the category's colour behind the label.
                Surface(
                    shape = RoundedCornerShape(AppDimensions.cornerSmall),
                    color = Color(item.category.colorHex).copy(alpha = 0.15f)
                ) {
                    VaultItemCardCategoryLabel(item)
                }
                // The date is shown exactly as formattedDate already holds it; no formatting
                // happens here.
                Text(text = item.formattedDate, style = AppTextStyles.timestamp)
            }
        }
    }
}
