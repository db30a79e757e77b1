/*
 * Measure policy that measures its first child with unbounded constraints and stores that child's
 * width in the shared state. It then reports a 0 × 0 layout that places nothing. With no children,
 * the stored width is left unchanged.
 */
package app.ui.paragraph

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable

internal class WidthMeasurePolicy(
    private val width: MutableState<Int>,
) : MeasurePolicy {

    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val placeable: Placeable? = measurables.firstOrNull()
            ?.measure(Constraints())
        if (placeable != null) width.value = placeable.width
        // The child is measured but never placed, so it isn't drawn.
        return layout(0, 0, placementBlock = EmptyLayoutBlock)
    }
}
