package app.tv.lanes

import android.content.Context
import app.lanes.VoDInfrastructure
import app.tv.teaser.toFenveLorTile
import app.tv.teaser.toTile
import cts.model.ExtendedBookmarkIndex
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.vod.model.tvhs.ThemeChannelOverviewResponse
import fenvelor.FenveLor
import recording.ExtendedRecordingsList
import tvhs.model.GridItem

/**
 * Transforms a [ThemeChannelOverviewResponse] into a list of [Tiles.TileEntry].
 */
fun ThemeChannelOverviewResponse.toVodTiles(
    context: Context,
    onClick: ((GridItem) -> Unit)?,
    onAction: ((GridItem, KeyCodeConfig) -> Unit)?,
    onFocusIn: ((GridItem) -> Unit)?,
    onUpdateRequested: ((GridItem) -> Unit)?,
    subscribedItems: List<String>
): List<Tiles.TileEntry<*, GridItem>> {
    // Maps each grid item to exactly one tile, in order. Recordings and bookmarks are empty and
    // the infrastructure is the default, so recording and bookmark state never appears here.
    return content.gridItems.map { gridItem ->
        gridItem.toTile(
            context = context,
            recordings = ExtendedRecordingsList.empty(),
            bookmarks = ExtendedBookmarkIndex.empty(),
            vodInfrastructure = VoDInfrastructure.getDefault(),
            onSelected = onClick,
            onAction = onAction,
            onFocusIn = onFocusIn,
            requestItemUpdate = onUpdateRequested,
            subscribedItems = subscribedItems
        )
    }
}

/**
 * Transforms a [ThemeChannelOverviewResponse] into a list of [FenveLor.FenveLorTile].
 */
fun ThemeChannelOverviewResponse.toVodFocusTiles(
    onClick: ((GridItem) -> Unit)?,
    onFocusIn: ((GridItem) -> Unit)?,
    onFocusOut: ((GridItem) -> Unit)?,
    subscribedItems: List<String>
): List<FenveLor.FenveLorTile<GridItem>> {
    // Items whose personal-bar tile is null, or not a FenveLorTile, are skipped. The generic
    // check covers only the class, since GridItem is erased at runtime.
    return content.gridItems.mapNotNull {
        it.toFenveLorTile(
            onClick = onClick,
            onFocusIn = onFocusIn,
            onFocusOut = onFocusOut,
            subscribedItems = subscribedItems
        )?.let { tile -> if (tile is FenveLor.FenveLorTile<GridItem>) tile else null }
    }
}
