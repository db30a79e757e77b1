/*
 * Shared dp sizes, each written as half of a value, so 30.dp/2 yields 15dp.
 */
package app.ui.toggle

import androidx.compose.ui.unit.dp

object Spacing {
    val spacingSmall = 30.dp/2
    val spacingLarge = 42.dp/2
    val spacingMedium = 36.dp/2
    val spacingXSmall = 20.dp/2
    val contentWidth = 1200.dp/2
    val contentHeight = 96.dp/2
}
