package app.ui.badge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The indicators drawn on controls; [Badge] is the dot that marks news on a button. */
object Indicator

/** A dot of [color], 6 dp wide. */
@Composable
fun Indicator.Badge(modifier: Modifier = Modifier, color: Color) {
    Box(modifier.size(12.dp / 2).background(color, CircleShape))
}
