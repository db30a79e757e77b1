/*
 * Reports a layout size equal to the first child's measured size times two state-held factors,
 * while placing the child unscaled at the top-left.
 */
package app.lane

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy

@Composable
fun ScaledBox(
    modifier: Modifier = Modifier,
    scaleX:State<Float> = remember{ mutableStateOf(1f) },
    scaleY:State<Float> = remember{ mutableStateOf(1f) },
    content: @Composable () -> Unit
) {
    // Reports the first child's measured size multiplied by the scale factors
    val measurePolicy = remember(scaleX,scaleY) {
        MeasurePolicy { measurables, constraints ->
            measurables.first().measure(constraints).run {
                // toInt truncates, so a 101 px width at scale 0.5 reports 50.
                layout(
                    (width * scaleX.value).toInt(),
                    (height * scaleY.value).toInt()
                ) {
                    placeRelative(0, 0)
                }
            }
        }
    }

    Layout(content,modifier,measurePolicy)
}
