/*
 * Holds two lists of grid row items, of which only the first is mutable.
 */
package de.meldalio.android.compose.grid

import epg.grid.EpgGridRowItem

internal data class ViewItemsOutside<TItem>(
    val inDirection: MutableList<EpgGridRowItem<TItem>>,
    val againstDirection: List<EpgGridRowItem<TItem>>
)
