package tiles

import android.content.Context
import app.lanes.VoDInfrastructure
import app.tv.lanes.getContentTiles
import app.tv.lanes.hasFacetValues
import app.tv.lanes.mapAllTiles
import app.user.ItemIndex
import cts.model.ExtendedBookmarkIndex
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.vod.model.tvhs.UnstructuredGridResponse
import feeds.LogicalChannelData
import recording.ExtendedRecordingsList
import tvhs.model.GridItem
import vod.output.ResourceBaseResponse

/**
 * The tiles of a grid page in the featured form (one tile per item the grid can feature): OK on a
 * tile goes to [mapper], the other keys to [arrowActionHandler].
 */
fun UnstructuredGridResponse.featuredTiles(
    context: Context,
    mapper: (GridItem) -> Unit,
    arrowActionHandler: (GridItem, KeyCodeConfig) -> Unit,
    onFocus: (GridItem) -> Unit,
): List<Tiles.BaseTile<*, *>> = mapAllTiles(context, mapper, arrowActionHandler, onFocus, null)

/**
 * The tiles of a grid page: with [isRecordingHidden] (the page was opened for a public value
 * selector) the items are first resolved against the public value settings [posterType] and the
 * channels.
 */
fun ResourceBaseResponse.gridTiles(
    context: Context,
    isRecordingHidden: Boolean,
    posterType: ItemIndex,
    channelList: LogicalChannelData,
    recordings: ExtendedRecordingsList,
    watchlist: ExtendedBookmarkIndex,
    infrastructureFeatureList: VoDInfrastructure,
    mapper: (GridItem) -> Unit,
    arrowActionHandler: (GridItem, KeyCodeConfig) -> Unit,
    onFocus: (GridItem) -> Unit,
): List<Tiles.BaseTile<*, *>> = getContentTiles(
    context,
    mapPublicValueChannels = isRecordingHidden,
    publicValueSettings = posterType,
    channels = channelList,
    recordingList = recordings,
    bookmarks = watchlist,
    infrastructure = infrastructureFeatureList,
    onClick = mapper,
    onAction = arrowActionHandler,
    onFocusIn = onFocus,
)

/** Whether the page offers filters: a grid with a facet value set. */
fun ResourceBaseResponse.isFilterable(): Boolean = (this as? UnstructuredGridResponse)?.hasFacetValues() == true
