package app.dimens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The line weights of borders and progress lines (halved values, as the dividers use). */
enum class LineThickness(val width: Dp) {
    Thin(3.dp / 2),
}

fun lineThickness(thickness: LineThickness): Dp = thickness.width
