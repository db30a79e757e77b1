/*
 * Pairs a point in time with a position in Dp.
 */
package epg.grid

import androidx.compose.ui.unit.Dp
import java.util.Date

data class EpgNowData(
    val time: Date, val pos: Dp
)
