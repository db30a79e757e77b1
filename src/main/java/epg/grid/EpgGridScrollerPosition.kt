/*
 * Plain value snapshot of scroll offsets and directions, as produced by
 * EpgGridScrollerState.toPosition.
 */
package epg.grid

import androidx.compose.ui.unit.Dp
import de.meldalio.android.compose.grid.EpgGridScrollDirection

data class EpgGridScrollerPosition (
    val positionValueX: Dp,
    val positionValueY: Dp,
    val directionX: EpgGridScrollDirection,
    val directionY: EpgGridScrollDirection
)
