package style

import androidx.compose.ui.graphics.Color

/** The list test pages' list background. */
object BackgroundStyle {
    val color: Color = Color.DarkGray
}
