package app.ui.modifier

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** Marks the element as highlighted: filled with [color]. */
fun Modifier.highlight(color: Color): Modifier = background(color)
