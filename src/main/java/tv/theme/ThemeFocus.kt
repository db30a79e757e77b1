package tv.theme

import androidx.compose.foundation.border
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The marks the input fields (the badge items) draw around themselves: the focus frame while the
 * focus is on them, the accent frame while they are the field being edited.
 */
object ThemeFocus {
    @Composable
    fun focusIndicator(): Modifier = Modifier.border(6.dp / 2, AppTheme.colors.focusBorder, AppTheme.shapes.badge)

    /** The focus frame, as the PIN chips name it. */
    @Composable
    fun indicator(): Modifier = focusIndicator()

    @Composable
    fun selectedIndicator(): Modifier = Modifier.border(6.dp / 2, AppTheme.colors.focus, AppTheme.shapes.badge)
}
