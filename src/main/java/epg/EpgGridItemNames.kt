package epg

import epg.grid.EpgGridItem
import epg.grid.EpgGridRetrieveData
import epg.grid.EpgGridRetrieveItem

import androidx.compose.ui.unit.Dp

/**
 * The names the EPG page model builds and reads grid items and retrieve requests by: a listing's
 * start is its posX, a placeholder ("isPlayback") is a temp item, a retrieve request's contentId
 * and ranges are its row id and items.
 */
fun <TItem> EpgGridItem(id: String, position: Dp, width: Dp, data: TItem, isPlayback: Boolean = false): EpgGridItem<TItem> =
    EpgGridItem(id = id, posX = position, width = width, data = data, temp = isPlayback)

val <TItem> EpgGridItem<TItem>.position: Dp get() = posX

val EpgGridRetrieveData.contentId: String get() = id

val EpgGridRetrieveData.ranges: List<EpgGridRetrieveItem> get() = items

val EpgGridRetrieveItem.position: Dp get() = posX

/** A listing's guid is the program id the model requests previews by, irAllowed its restart flag. */
val EpgGridDataItem.programId: String get() = listingGuid

val EpgGridDataItem.isRestartable: Boolean get() = irAllowed
