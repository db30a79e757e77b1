@file:Suppress("MagicNumber")

package epg

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import epg.grid.EpgGridConfiguration
import java.util.concurrent.TimeUnit

/** The EPG page's grid sizes, read as EpgLayoutDefaults.gridMetrics, .headerHeight, ... */
object EpgLayoutDefaults {
/** Six rows of 40.5 dp in a 776 dp wide window on a grid 136075.5 dp wide (21 days at 4.5 dp a minute). */
val gridMetrics = EpgGridConfiguration(
    rowCount = 6,
    rowSize = 81.dp / 2,
    windowWidth = 1552.dp / 2,
    gridWidth = 136075.5.dp,
)

val headerHeight: Dp = 368.dp / 2
/** The channel column left of the listings (logo and number). */
val channelColumnWidth: Dp = 300.dp / 2
val rowHeight: Dp = 84.dp / 2
/**
 * Fifteen minutes is 900000 ms; divided by 13333.33, this gives 67.5 dp.
 */
val minuteWidth = (TimeUnit.MINUTES.toMillis(15L) / 13333.333333333334).dp
}
