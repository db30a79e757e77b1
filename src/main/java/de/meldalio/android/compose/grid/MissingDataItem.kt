/*
 * Plain Dp start-and-end pair, with data-class equality and copy.
 */
package de.meldalio.android.compose.grid

import androidx.compose.ui.unit.Dp

internal data class MissingDataItem(
    val positionStart: Dp,
    val positionEnd: Dp
)
