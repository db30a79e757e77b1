package app.ui.paragraph

import androidx.compose.runtime.MutableState as f0_2
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.layout.Measurable as C_2
import androidx.compose.ui.layout.MeasurePolicy as D_2
import androidx.compose.ui.layout.MeasureResult as E_2
import androidx.compose.ui.layout.MeasureScope as F_2
import androidx.compose.ui.layout.Placeable as S_2

internal class WidthMeasurePolicy(
    private val width: f0_2<Int>,
) : D_2 {

    override fun F_2.measure(measurables: List<C_2>, constraints: Constraints): E_2 {
        val placeable: S_2? = measurables.firstOrNull()
            ?.measure(Constraints())
        // Only the first child is measured; with no children the stored width keeps its old value.
        if (placeable != null) width.value = placeable.width
        return layout(0, 0, placementBlock = EmptyLayoutBlock)
    }
}
