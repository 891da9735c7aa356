/*
 * Scores a password's strength from its length and the variety of its characters, and draws that
 * grade as a four-segment bar with a coloured label. calculatePasswordStrength maps a password to
 * a PasswordStrength value. The indicator turns that value into a number of filled segments, a
 * label, and one colour shared by the filled segments and the text.
 */
package com.welmevik.voidash.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.welmevik.voidash.ui.theme.Error
import com.welmevik.voidash.ui.theme.Success
import com.welmevik.voidash.ui.theme.Warning
import com.welmevik.voidash.ui.theme.primary

/**
 * Four segments; WEAK fills one, VERY_STRONG fills all four.
 */
@Composable
fun PasswordStrengthIndicator(strength: PasswordStrength) {
    // Picked once per call and used for both the filled segments and the label.
    val color = strengthColor(strength)
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // A segment is filled when its index is at most the strength's ordinal, so ordinal + 1
            // segments light up. This depends on the declaration order of PasswordStrength.
            repeat(4) { index ->
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(4.dp)
                        .background(
                            color = if (index <= strength.ordinal) color
                            else MaterialTheme.colorScheme.surfaceVariant,
                            shape = RoundedCornerShape(2.dp)
                        )
                )
            }
        }
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = strengthLabel(strength),
            style = MaterialTheme.typography.labelSmall,
            fontWeight = FontWeight.Medium,
            color = color
        )
    }
}

/**
 * Fixed display text for each strength; the when covers all four values.
 */
private fun strengthLabel(strength: PasswordStrength): String = when (strength) {
    PasswordStrength.WEAK -> "Weak"
    PasswordStrength.MEDIUM -> "Medium"
    PasswordStrength.STRONG -> "Strong"
    PasswordStrength.VERY_STRONG -> "Very strong"
}

@Composable
private fun strengthColor(strength: PasswordStrength): Color = when (strength) {
    PasswordStrength.WEAK -> Error
    PasswordStrength.MEDIUM -> Warning
    PasswordStrength.STRONG -> primary
    PasswordStrength.VERY_STRONG -> Success
}

/**
 * score = (length >= 8) + (length >= 12) + (length >= 16)
 *       + (number of character classes present - 1), classes being lowercase, uppercase,
 *         digits and symbols (any character that is neither a letter nor a digit).
 * 0-1 is WEAK, 2-3 MEDIUM, 4 STRONG, 5-6 VERY_STRONG. An empty password is WEAK.
 */
fun calculatePasswordStrength(password: String): PasswordStrength {
    val length = password.length
    // The symbol class counts any character that is neither a letter nor a digit, spaces included.
    // The case checks also accept letters outside ASCII.
    val classes = listOf(
        password.any { it.isLowerCase() },
        password.any { it.isUpperCase() },
        password.any { it.isDigit() },
        password.any { !it.isLetterOrDigit() }
    ).count { it }
    // The floor at 0 keeps an empty password, which has no classes, from scoring below zero.
    var score = maxOf(classes - 1, 0)
    if (length >= 8) score++
    if (length >= 12) score++
    if (length >= 16) score++
    return when {
        // Examples: "abc" has one class and no length points, so it scores 0 and is WEAK.
        // "Password1" gets 2 for three classes and 1 for length 9, scoring 3, MEDIUM. A
        // 16-character password with all four classes scores 3 + 3 = 6, VERY_STRONG.
        score <= 1 -> PasswordStrength.WEAK
        score <= 3 -> PasswordStrength.MEDIUM
        score == 4 -> PasswordStrength.STRONG
        else -> PasswordStrength.VERY_STRONG
    }
}
