package tv.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/** The theme's text colours as styles to merge into a text style: [textPrimary] is the plain text colour. */
class ThemeTextColors(val textPrimary: TextStyle)

@Composable
fun AppTheme.textColors(): ThemeTextColors = ThemeTextColors(TextStyle(color = colors.text))

/** The theme's text styles in the demo pages' call form: [primaryText] is the plain text in the primary text colour. */
class ThemeTextStyles(private val primary: TextStyle) {
    fun primaryText(): TextStyle = primary
}

@Composable
fun AppTheme.typography(): ThemeTextStyles = ThemeTextStyles(textColors().textPrimary)

/** The theme's button colours in the demo pages' call form: [background] is a button's ground. */
class ThemeButtonColors(private val ground: Color) {
    fun background(): Color = ground
}

@Composable
fun AppTheme.buttonColors(): ThemeButtonColors = ThemeButtonColors(colors.buttonBackground)
