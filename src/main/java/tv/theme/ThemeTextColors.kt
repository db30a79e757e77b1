package tv.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

/** The theme's text colours as styles to merge into a text style: [textPrimary] is the plain text colour. */
class ThemeTextColors(val textPrimary: TextStyle)

@Composable
fun AppTheme.textColors(): ThemeTextColors = ThemeTextColors(TextStyle(color = colors.text))
