/*
 * Maps a list of channel items to content tiles for one lane, as an RxJava Function; apply only
 * delegates to buildTiles.
 */
package app.channel2

import io.reactivex.rxjava3.functions.Function
import android.content.Context
import deeplink.ATVChannelItem as AtvChannelItem
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import app.lanes.LaneItem

/** Convert [List] of [AtvChannelItem] to a [List] of [Tiles.ContentTile] */
internal class TileListMapper(
    private val context : Context,
    private val onSelect : (item : Any,index: LaneItem.LaneIndex, link : String?)-> Unit,
    private val lane: LaneItem,
    private val onFocus : (item : Any, index: LaneItem.LaneIndex, link : String?)-> Unit
) : Function<List<AtvChannelItem>, List<Tiles.ContentTile<AtvChannelItem>>> {

    override fun apply(items: List<AtvChannelItem>) : List<Tiles.ContentTile<AtvChannelItem>> {
        return buildTiles(items)
    }

    /** Start building tiles */
    fun buildTiles(items: List<AtvChannelItem>) : List<Tiles.ContentTile<AtvChannelItem>> {
        val tiles = mutableListOf<Tiles.ContentTile<AtvChannelItem>>()
        for(item in items)
            // Builds one tile per item in input order, with no count limit, so an empty list gives
            // an empty result. Each click and focus lambda captures its own item and reports the
            // lane's wrapped index and link href, or null when the lane has no link.
            tiles.add(toTile(
                    item = item,
                context = context,
                onClick = { onSelect(item, LaneItem.LaneIndex(lane.index),lane.laneData.link?.href) },
                onFocus = { onFocus(item,LaneItem.LaneIndex(lane.index),lane.laneData.link?.href) }))
        return tiles
    }
}
