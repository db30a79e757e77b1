package app.recordingtile

import android.content.Context
import app.navigation.layer.FocusComponent
import cts.model.ExtendedBookmarkIndex
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import feeds.LogicalChannelData
import recording.RecordingItem
import recording.SingleRecordingItem
import recording.buildTile

/**
 * A recording's tile in the continue-watching lane's call form (TileBuilder): OK as okHandler, other
 * keys as keyHandler, focus as labelCallback, the update request as selectCallback.
 */
fun SingleRecordingItem.toRecordingTile(
    channelData: LogicalChannelData,
    bookmarkIndex: ExtendedBookmarkIndex,
    context: Context,
    okHandler: () -> Unit,
    keyHandler: (KeyCodeConfig) -> Unit,
    labelCallback: (FocusComponent) -> Unit,
    selectCallback: (FocusComponent) -> Unit,
): Tiles.ContentTile<RecordingItem> = buildTile(
    allStations = channelData,
    bookmarks = bookmarkIndex,
    context = context,
    onClick = okHandler,
    onAction = keyHandler,
    onFocusIn = labelCallback,
    onUpdateRequested = selectCallback,
)
