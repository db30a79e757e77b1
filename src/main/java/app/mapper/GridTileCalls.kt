package app.mapper

import android.content.Context
import app.lanes.VoDInfrastructure
import app.tv.teaser.baseToTile
import app.tv.teaser.toTile
import cts.model.ExtendedBookmarkIndex
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.vod.model.tvhs.AssetGridItem
import recording.ExtendedRecordingsList
import tvhs.model.GridItem

// The grid item tiles in the continue-watching lane's call form (TileBuilder): OK as okHandler, other
// keys as keyHandler, focus as labelCallback, the update request as selectCallback.

/** A grid item's lane tile. */
fun GridItem.toGridTile(
    context: Context,
    recordingsList: ExtendedRecordingsList,
    overlayControls: VoDInfrastructure,
    bookmarkIndex: ExtendedBookmarkIndex,
    okHandler: (GridItem) -> Unit,
    keyHandler: (GridItem, KeyCodeConfig) -> Unit,
    labelCallback: (GridItem) -> Unit,
    selectCallback: (GridItem) -> Unit,
): Tiles.TypedTile<out Any, out GridItem> = baseToTile(
    context = context,
    recordingList = recordingsList,
    infrastructure = overlayControls,
    bookmarks = bookmarkIndex,
    onClick = okHandler,
    onAction = keyHandler,
    onFocusIn = labelCallback,
    onUpdateRequested = selectCallback,
)

/** An asset's content tile, with its bookmark's progress. */
fun AssetGridItem.toAssetTile(
    context: Context,
    overlayControls: VoDInfrastructure,
    bookmarkIndex: ExtendedBookmarkIndex,
    okHandler: (GridItem) -> Unit,
    keyHandler: (GridItem, KeyCodeConfig) -> Unit,
    labelCallback: (GridItem) -> Unit,
    selectCallback: (GridItem) -> Unit,
): Tiles.ContentTile<AssetGridItem> = toTile(
    context = context,
    infrastructure = overlayControls,
    bookmarks = bookmarkIndex,
    onClick = okHandler,
    onAction = keyHandler,
    onFocusIn = labelCallback,
    onUpdateRequested = selectCallback,
)
