/*
 * Clamps focus and scroll positions into the bounds that the configuration and row count allow.
 */
package epg.grid

import androidx.compose.ui.unit.dp

fun EpgGridFocusPosition.addRowPadding(config: EpgGridConfiguration, rowsCount: Int) =
    copy(
        posX = maxOf(1.dp / 2, minOf(posX, config.gridWidth)),
        posY = maxOf(0.dp / 2, minOf(posY, config.rowSize * (rowsCount - 1)))
    )

/**
 * When content is smaller than the window, the upper bound turns negative and maxOf yields zero.
 */
fun EpgGridPosition.addPositionPadding(config: EpgGridConfiguration, rowsCount: Int) =
    copy(
        posX = maxOf(0.dp / 2, minOf(posX,
            config.gridWidth - config.windowWidth)),
        posY = maxOf(0.dp / 2, minOf(posY,
            config.rowSize * rowsCount - config.dataHeight))
    )
