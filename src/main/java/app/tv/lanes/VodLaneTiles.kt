package app.tv.lanes

import android.content.Context
import app.lanes.VoDInfrastructure
import app.tv.teaser.baseToFenveLorTile as toFenveLorTile
import app.tv.teaser.baseToTile as toTile
import cts.model.ExtendedBookmarkIndex
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.vod.model.tvhs.ThemeChannelOverviewResponse
import fenvelor.FenveLor
import recording.ExtendedRecordingsList
import tvhs.model.GridItem

/**
 * Transforms a [ThemeChannelOverviewResponse] into a list of [Tiles.TypedTile].
 */
fun ThemeChannelOverviewResponse.toVodTiles(
    context: Context,
    onClick: ((GridItem) -> Unit)?,
    onAction: ((GridItem, KeyCodeConfig) -> Unit)?,
    onFocusIn: ((GridItem) -> Unit)?,
    onUpdateRequested: ((GridItem) -> Unit)?,
    subscribedItems: List<String>
): List<Tiles.TypedTile<out Any, out GridItem>> {
    // Maps each grid item to exactly one tile, in order. Recordings and bookmarks are empty and
    // the infrastructure is the default, so recording and bookmark state never appears here.
    return content.items.map { gridItem ->
        gridItem.toTile(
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
    return content.items.mapNotNull {
        it.toFenveLorTile(
            onClick = onClick,
            onFocusIn = onFocusIn,
            onFocusOut = onFocusOut,
            subscribedItems = subscribedItems
        )?.let { tile -> if (tile is FenveLor.FenveLorTile<*>) tile as FenveLor.FenveLorTile<GridItem> else null }
    }
}
