package app.dimens

import androidx.compose.ui.unit.Dp
import tv.theme.TVBorders

/** The line weights of borders and progress lines (the theme's border width). */
enum class LineThickness(val width: Dp) {
    Thin(TVBorders().borderWidth),
}

fun lineThickness(thickness: LineThickness): Dp = thickness.width
