/*
 * Groups fixed sizes as Dp getters that halve a base value, plus two plain integers.
 */
package app.ui.indicator

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object GarreRioDimens {

    val width: Dp
        get() = 320.dp / 2

    val spacing: Dp
        get() = 24.dp / 2

    val radius: Dp
        get() = 180.dp / 2

    val sweepAngle: Int
        get() = 180

    val duration: Int
        get() = 320
}
