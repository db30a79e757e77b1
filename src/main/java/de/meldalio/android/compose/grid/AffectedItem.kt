/*
 * Turns a start-plus-size extent in Dp into a start-to-end range, and throws AffectedDataException
 * when the size is negative or when the size or start is infinite.
 */
package de.meldalio.android.compose.grid

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import epg.grid.AffectDataPosition
import epg.grid.AffectDataSize

internal fun AffectDataSize<Dp>.toRange(): AffectDataPosition<Dp> {
    // 0.dp / 2 is zero, so a zero size passes and gives an empty range whose end equals its start.
    if (size < 0.dp / 2) {
        throw AffectedDataException("Data for item is invalid. $this")
    }
    if (size == Dp.Infinity || size == -Dp.Infinity)
        throw AffectedDataException("Data for item is invalid. $this")

    if (positionStart == Dp.Infinity || positionStart == -Dp.Infinity)
        throw AffectedDataException("Data for item is invalid. $this")

    return AffectDataPosition(
        positionStart = positionStart,
        positionEnd = positionStart + size
    )
}
