/*
 * Holds the sizes used to lay out the grid and derives its full height and width by adding padding
 * on both sides of the data.
 */
package epg.grid

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times

data class EpgGridConfiguration(
    val rowCount: Int,
    val rowSize: Dp,
    val windowWidth: Dp,
    val gridWidth: Dp = Dp.Unspecified,
    val dataPaddingWidth: Dp = 100.dp / 2,
    val dataPaddingHeight: Dp = 25.dp / 2,
    val dataMissingWidth: Dp = 800.dp / 2,
    val safeArea: Dp = 40.dp / 2
) {
    val dataHeight: Dp
        get() = rowCount * rowSize
    /**
     * For example, 10 rows of 50dp give 500dp of data, plus 12.5dp on each side, for 525dp.
     */
    val totalHeight: Dp
        get() = dataHeight + (dataPaddingHeight * 2)

    val totalWidth: Dp
        get() = windowWidth + (dataPaddingWidth * 2)
}
