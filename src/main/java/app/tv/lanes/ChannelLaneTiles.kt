/*
 * Both functions turn the items of a theme channel overview lane into UI tiles, converting each
 * item through the teaser helpers imported under local aliases. toChannelTiles gives a regular
 * tile for every item, while toFocusTiles keeps only the items that convert to a FenveLor tile, so
 * its list can be shorter.
 */
package app.tv.lanes

import android.content.Context
import app.lanes.VoDInfrastructure
import app.tv.teaser.baseToFenveLorTile as toFenveLorTile
import app.tv.teaser.baseToTile as toTile
import cts.model.ExtendedBookmarkIndex
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import fenvelor.FenveLor
import recording.ExtendedRecordingsList
import tvhs.model.GridItem
import tvhs.model.ThemeChannelOverviewLaneResponse

/**
 * Transforms a [ThemeChannelOverviewLaneResponse] into a list of [Tiles.TypedTile].
 */
fun ThemeChannelOverviewLaneResponse.toChannelTiles(
    context: Context,
    onClick: ((GridItem) -> Unit)?,
    onAction: ((GridItem, KeyCodeConfig) -> Unit)?,
    onFocusIn: ((GridItem) -> Unit)?,
    onUpdateRequested: ((GridItem) -> Unit)?,
    subscribedItems: List<String>
): List<Tiles.TypedTile<out Any, out GridItem>> {
    // The result holds one tile per item, in item order, and an empty item list gives an empty
    // list. No recordings or bookmarks are passed, and the infrastructure is always the default
    // one.
    return content.items.map {
        it.toTile(
            context = context,
            recordingList = ExtendedRecordingsList.empty,
            bookmarks = ExtendedBookmarkIndex.empty,
            infrastructure = VoDInfrastructure.getDefault(),
            onClick = onClick,
            onAction = onAction,
            onFocusIn = onFocusIn,
            onUpdateRequested = onUpdateRequested,
            subscribedItems = subscribedItems
        )
    }
}

/**
 * Transforms a [ThemeChannelOverviewLaneResponse] into a list of [FenveLor.FenveLorTile].
 */
fun ThemeChannelOverviewLaneResponse.toFocusTiles(
    onClick: ((GridItem) -> Unit)?,
    onFocusIn: ((GridItem) -> Unit)?,
    onFocusOut: ((GridItem) -> Unit)?,
    subscribedItems: List<String>
): List<FenveLor.FenveLorTile<GridItem>> {
    // An item is dropped when its conversion gives null or a tile of another class. Only the class
    // is checked, so the GridItem type argument is cast without a runtime check.
    return content.items.mapNotNull {
        it.toFenveLorTile(
            onClick = onClick,
            onFocusIn = onFocusIn,
            onFocusOut = onFocusOut,
            subscribedItems = subscribedItems
        )?.let { tile -> if (tile is FenveLor.FenveLorTile<*>) tile as FenveLor.FenveLorTile<GridItem> else null }
    }
}
