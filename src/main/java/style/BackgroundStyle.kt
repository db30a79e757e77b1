package style

import androidx.compose.ui.graphics.Color

/** The list test pages' list background. */
object BackgroundStyle {
    val color: Color = Color.DarkGray

    /** The same colour, as the carousel rows name it. */
    val backgroundColor: Color get() = color
}
