package app.ui.paragraph

import J.f0_2
import K0.c_2
import p0.C_2
import p0.D_2
import p0.E_2
import p0.F_2
import p0.S_2

internal class WidthMeasurePolicy(
    private val width: f0_2<Int>,
) : D_2 {

    override fun F_2.g(measurables: List<C_2>, constraints: Long): E_2 {
        val placeable: S_2? = measurables.firstOrNull()
            ?.K(c_2.b())
        // Only the first child is measured; with no children the stored width keeps its old value.
        if (placeable != null) width.value = placeable.p0()
        return f0(0, 0, placementBlock = EmptyLayoutBlock)
    }
}
