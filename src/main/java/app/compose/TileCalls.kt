package app.compose

import android.content.Context
import app.navigation.layer.FocusComponent
import cts.model.ExtendedBookmarkIndex
import cts.model.NowOnTVItem
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import feeds.LogicalChannelData
import recording.ExtendedRecordingsList
import recording.LockedRecordingsItem
import recording.RecordingItem
import recording.SingleRecordingItem
import recording.buildTile

// The recording and now-on-TV tiles in the lane mappers' call form (ChannelTileMapper,
// TileItemsMapper): the item first, the key as onKey, focus as onTileClick, the update request as
// onTileFocused.

/**
 * A recording's lane tile; without [showPlaceholderTiles] a locked recording (shown as a
 * placeholder) gives no tile.
 */
fun createTile(
    item: RecordingItem,
    context: Context,
    bookmarks: ExtendedBookmarkIndex,
    liveChannel: LogicalChannelData,
    showPlaceholderTiles: Boolean,
    onClick: () -> Unit,
    onKey: (KeyCodeConfig) -> Unit,
    onTileClick: (FocusComponent) -> Unit,
    onTileFocused: (FocusComponent) -> Unit,
): Tiles.TypedTile<*, RecordingItem>? =
    if (item is LockedRecordingsItem && !showPlaceholderTiles) null
    else item.createTile(context, bookmarks, liveChannel, onClick = onClick, onAction = onKey, onFocusIn = onTileClick, onUpdateRequested = onTileFocused)

/** A now-on-TV item's tile, labelled [systemLabel]. */
fun createNowOnTvTile(
    item: NowOnTVItem,
    context: Context,
    systemLabel: String?,
    recordingList: ExtendedRecordingsList,
    onClick: () -> Unit,
    onAction: (KeyCodeConfig) -> Unit,
    onFocusIn: (FocusComponent) -> Unit,
    onUpdateRequested: (FocusComponent) -> Unit,
): Tiles.TypedTile<*, *> = item.createNowOnTvTile(context, systemLabel, recordingList, onClick, onAction, onFocusIn, onUpdateRequested)

/** A now-on-TV item's tile in the live player page's call form: focus goes to [onFocusGained]. */
fun createNowOnTvTile(
    item: NowOnTVItem,
    context: Context,
    systemLabel: String?,
    recordingList: ExtendedRecordingsList,
    onClick: () -> Unit,
    onAction: (KeyCodeConfig) -> Unit,
    onFocusGained: (FocusComponent) -> Unit,
): Tiles.TypedTile<*, *> = item.createNowOnTvTile(context, systemLabel, recordingList, onClick, onAction, onFocusGained)

/** The next episode's tile of the live player page: the recording's tile, which finds its own channel. */
fun buildNextEpisodeTile(
    recording: SingleRecordingItem,
    channels: LogicalChannelData,
    bookmarkRepository: ExtendedBookmarkIndex,
    showAllChannels: Boolean,
    leadingFocusRequester: Boolean,
    context: Context,
    onClick: () -> Unit,
    onAction: (KeyCodeConfig) -> Unit,
    onFocusGained: (FocusComponent) -> Unit,
    onFocusLost: (FocusComponent) -> Unit,
): Tiles.Tile<*, *> = recording.buildTile(channels, bookmarkRepository, context = context, onClick = onClick, onAction = onAction, onFocusIn = onFocusGained, onFocusOut = onFocusLost)
