/*
 * Pairs the live animated scroll offset with directions and an axis lock. positionX and positionY
 * read the State on each access and report zero on a locked axis, so AxisY with offset (40, 80)
 * gives positionX 0dp.
 */
package epg.grid

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.grid.EpgGridScrollAxis
import de.meldalio.android.compose.grid.EpgGridScrollDirection

data class EpgGridScrollerState(
    val animatedValue: State<IntOffset>,
    val directionX: EpgGridScrollDirection,
    val directionY: EpgGridScrollDirection,
    val axis: EpgGridScrollAxis
) {
    val positionX : Dp get() = (if (axis != EpgGridScrollAxis.AxisY) animatedValue.value.x else 0).dp
    val positionY : Dp get() = (if (axis != EpgGridScrollAxis.AxisX) animatedValue.value.y else 0).dp
    fun toPosition() = EpgGridScrollerPosition(positionX, positionY, directionX, directionY)
}
