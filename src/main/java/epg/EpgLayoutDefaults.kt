@file:Suppress("MagicNumber")

package epg

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import epg.grid.EpgGridMetrics
import java.util.concurrent.TimeUnit

val gridMetrics = EpgGridMetrics(
    columns = 6,
    singleRowHeight = 81.dp / 2,
    stageWidth = 1552.dp / 2,
    stageHeight = 136075.5.dp,
)

val headerHeight: Dp = 368.dp / 2
val rowHeight: Dp = 84.dp / 2
/**
 * Fifteen minutes is 900000 ms; divided by 13333.33, this gives 67.5 dp.
 */
val minuteWidth = (TimeUnit.MINUTES.toMillis(15L) / 13333.333333333334).dp
