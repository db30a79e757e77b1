package app.tv.lanes

import android.content.Context
import app.lanes.VoDInfrastructure
import cts.model.ExtendedBookmarkIndex
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import recording.ExtendedRecordingsList
import tvhs.model.GridItem
import vod.output.ResourceBaseResponse
import app.user.ItemIndex
import de.meldalio.tv.vod.model.tvhs.UnstructuredGridResponse
import feeds.LogicalChannelData

// The lane tiles in the lane mappers' call form (BackendLane): the response first or as receiver,
// a key click as onClickWithKey, focus as onFocus.

/** Whether [response]'s items hold audio items (its lane then shows audio tiles). */
fun hasNestedItems(response: ResourceBaseResponse): Boolean = response.hasNestedItems()

/** [response]'s audio tiles. */
fun getAudioTiles(
    response: ResourceBaseResponse,
    context: Context,
    onClick: ((GridItem) -> Unit)?,
    onClickWithKey: ((GridItem, KeyCodeConfig) -> Unit)?,
    onFocus: ((GridItem) -> Unit)?,
    onUpdateRequested: ((GridItem) -> Unit)?,
) = response.getAudioTiles(context, onClick, onClickWithKey, onFocus, onUpdateRequested)

/**
 * The response's content tiles, numbered when [numbering]; [monitoringStrings] are the lane items'
 * monitoring names (the tiles report their own).
 */
fun ResourceBaseResponse.getContentTiles(
    context: Context,
    numbering: Boolean,
    recordings: ExtendedRecordingsList,
    bookmarks: ExtendedBookmarkIndex,
    infrastructure: VoDInfrastructure,
    onClick: ((GridItem) -> Unit)?,
    onClickWithKey: ((GridItem, KeyCodeConfig) -> Unit)?,
    onFocus: ((GridItem) -> Unit)?,
    onUpdateRequested: ((GridItem) -> Unit)?,
    monitoringStrings: List<String>,
) = getContentTiles(
    context,
    numbering = numbering,
    recordingList = recordings,
    bookmarks = bookmarks,
    infrastructure = infrastructure,
    onClick = onClick,
    onAction = onClickWithKey,
    onFocusIn = onFocus,
    onUpdateRequested = onUpdateRequested,
)

/**
 * A grid's tiles in the public value lane's call form (LaneTileMapper2): OK as onOkClick, other keys as
 * onItemKey, focus as onItemClick, the update request as onItemFocus; [showPlaceHolders] resolves
 * the public value channel teasers to their channels. No mapper sets [onItemFocused].
 */
fun mapGridTiles(
    unstructuredGridResponse: UnstructuredGridResponse,
    context: Context,
    recordingsList: ExtendedRecordingsList,
    bookmarks: ExtendedBookmarkIndex,
    itemIndex: ItemIndex,
    infrastructure: VoDInfrastructure,
    activeChannel: LogicalChannelData,
    onOkClick: ((GridItem) -> Unit)?,
    onItemKey: ((GridItem, KeyCodeConfig) -> Unit)?,
    onItemClick: ((GridItem) -> Unit)?,
    onItemFocus: ((GridItem) -> Unit)?,
    onItemFocused: ((GridItem) -> Unit)?,
    showPlaceHolders: Boolean,
) = unstructuredGridResponse.mapGridTiles(
    context = context,
    recordingList = recordingsList,
    bookmarks = bookmarks,
    infrastructure = infrastructure,
    publicValueSettings = itemIndex,
    channels = activeChannel,
    onClick = onOkClick,
    onAction = onItemKey,
    onFocusIn = onItemClick,
    onUpdateRequested = onItemFocus,
    mapPublicValueChannels = showPlaceHolders,
)
