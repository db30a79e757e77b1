/*
 * One grid entry: id, x position, width, payload, and a temp flag.
 */
package epg.grid

import androidx.compose.ui.unit.Dp

data class EpgGridItem<TItem>(
    val id: String,
    val posX: Dp,
    val width: Dp,
    val data: TItem,
    val temp: Boolean = false,
)
