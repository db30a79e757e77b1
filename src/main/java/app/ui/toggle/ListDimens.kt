/*
 * List spacing in dp: spacingTiny is 6dp and spacingLarge 21dp; the private content sizes reuse
 * Spacing's values.
 */
package app.ui.toggle

import androidx.compose.ui.unit.dp

object ListDimens {
    private val spacingTiny = 12.dp / 2
    val spacingLarge = 42.dp/2
    private val contentWidth = Spacing.contentWidth
    private val contentHeight = Spacing.contentHeight
}
