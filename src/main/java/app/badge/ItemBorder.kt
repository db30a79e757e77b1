package app.badge

import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** A focused item's border of [color] in [shape], in the call form the item content uses: the 3dp focus frame. */
internal fun Modifier.border(color: Color, shape: Shape): Modifier = border(6.dp / 2, color, shape)
