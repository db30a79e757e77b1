package app.graphics

import androidx.compose.ui.graphics.Color

/** The plain colours as the wheel list page names them. */
object Color2 {
    val white: Color = Color.White
}
