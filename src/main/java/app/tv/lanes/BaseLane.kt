/*
 * Routes a generic backend resource response to a type-specific mapper by checking its runtime
 * class. It handles unstructured grids, grid lanes, theme channel overviews and theme channel
 * overview lanes, each function supporting only some of these. Context and callbacks are passed
 * unchanged to the chosen mapper. Unsupported types are logged at error level under one shared tag
 * and give an empty list, null or a neutral value instead of throwing. No state is kept between
 * calls, so the functions may be called in any order.
 */
package app.tv.lanes

import android.content.Context
import app.lanes.VoDInfrastructure
import app.monitoring.context.SystemMonitoringParameter
import app.stage.preview.StageState
import app.user.ItemIndex
import fenvelor.FenveLor
import cts.model.ExtendedBookmarkIndex
import de.meldalio.android.compose.intents.SearchContextData
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.background.Behavior
import de.meldalio.tv.vod.model.tvhs.ThemeChannelOverviewResponse
import de.meldalio.tv.vod.model.tvhs.UnstructuredGridLaneResponse
import de.meldalio.tv.vod.model.tvhs.UnstructuredGridResponse
import de.meldalio.tv.vod.model.tvhs.AudioGridItem
import de.meldalio.util.log.Logger
import optionpanel.OptionPanelModel
import androidx.compose.ui.graphics.Color as BackgroundStyle
import feeds.LogicalChannelData
import recording.ExtendedRecordingsList
import tvhs.model.GridItem
import tvhs.model.HasStringResolver
import tvhs.model.ThemeChannelOverviewLaneResponse
import vod.output.ResourceBaseResponse as TypedResponse
import vod.output.tag
import compose.router.RouteScope

/**
 * Every error log in this file uses this one tag, taken from the response base type.
 */
private val TAG = TypedResponse.tag()

/**
 * Only grids and grid lanes give audio tiles: a grid maps all its tiles, while a lane maps only
 * its preview tiles. The trailing toList turns whatever a branch returns into a List.
 */
fun TypedResponse.getAudioTiles(
    context: Context,
    onClick: ((GridItem) -> Unit)?,
    onAction: ((GridItem, KeyCodeConfig) -> Unit)?,
    onFocusIn: ((GridItem) -> Unit)?,
    onUpdateRequested: ((GridItem) -> Unit)?
) = when (this) {
    is UnstructuredGridResponse        -> mapAllTiles(context, onClick, onAction, onFocusIn, onUpdateRequested)
    is UnstructuredGridLaneResponse    -> toPreviewTiles(context, onClick, onAction, onFocusIn, onUpdateRequested)
    else                                       -> {
        // Nothing is logged when Logger.writer is null. Otherwise the message is written only when
        // Logger.level is at or below ERROR, with the three remaining arguments passed as null.
        Logger.writer?.let {
            if (Logger.level <= Logger.Level.ERROR) it(TAG, "baseGetAudioTiles: Unhandled ResponseType $type", null, null, null)
        }
        emptyList()
    }
}.toList()


/**
 * Only recordingList, bookmarks and infrastructure lack defaults. Grids and lanes take them
 * positionally, but in a different order for each mapper, so keep the order when editing.
 * mapPublicValueChannels reaches only those two types, and numbering reaches only the lane. Both
 * theme channel overview types get only context, callbacks and subscribed items.
 */
fun TypedResponse.getContentTiles(
    context: Context,
    numbering: Boolean = false,
    mapPublicValueChannels: Boolean = false,
    publicValueSettings: ItemIndex = ItemIndex.empty(),
    channels: LogicalChannelData = LogicalChannelData.empty,
    recordingList: ExtendedRecordingsList,
    bookmarks: ExtendedBookmarkIndex,
    infrastructure: VoDInfrastructure,
    onClick: ((GridItem) -> Unit)? = null,
    onAction: ((GridItem, KeyCodeConfig) -> Unit)? = null,
    onFocusIn: ((GridItem) -> Unit)? = null,
    onUpdateRequested: ((GridItem) -> Unit)? = null,
    subscribedItems: List<String> = emptyList()
) = when (this) {
    is UnstructuredGridResponse        -> mapGridTiles(
        context, recordingList, bookmarks, infrastructure, publicValueSettings, channels,
        onClick, onAction, onFocusIn, onUpdateRequested, subscribedItems, mapPublicValueChannels)
    is UnstructuredGridLaneResponse    -> toTiles(
        context, recordingList, publicValueSettings, channels, bookmarks, infrastructure,
        numbering, onClick, onAction, onFocusIn, onUpdateRequested, subscribedItems, mapPublicValueChannels)
    is ThemeChannelOverviewResponse    -> toVodTiles(
        context, onClick, onAction, onFocusIn, onUpdateRequested, subscribedItems)
    is ThemeChannelOverviewLaneResponse-> toChannelTiles(
        context, onClick, onAction, onFocusIn, onUpdateRequested, subscribedItems)
    else                                       -> {
        Logger.writer?.let {
            if (Logger.level <= Logger.Level.ERROR) it(TAG, "baseGetContentTiles: Unhandled ResponseType $type", null, null, null)
        }
        emptyList()
    }
}.toList()

/**
 * Only unstructured grids supply filter options. Any other type gives null without logging.
 */
fun TypedResponse.getTileSubtitle(ctx: RouteScope<*, *>, context: Context): OptionPanelModel<String>?
    = (this as? UnstructuredGridResponse)?.buildFilterOptions(ctx, context)


/**
 * Unlike the other mappers, this one needs no context and takes onFocusOut in place of onAction.
 * It also returns the tile list directly, with no toList step.
 */
fun TypedResponse.getFocusTiles(
    onClick: ((GridItem) -> Unit)? = null,
    onFocusIn: ((GridItem) -> Unit)? = null,
    onFocusOut: ((GridItem) -> Unit)? = null,
    subscribedItems: List<String> = emptyList()
): List<FenveLor.FenveLorTile<GridItem>> = when (this) {
    is ThemeChannelOverviewLaneResponse-> toFocusTiles(onClick, onFocusIn, onFocusOut, subscribedItems)
    is ThemeChannelOverviewResponse    -> toVodFocusTiles(onClick, onFocusIn, onFocusOut, subscribedItems)
    is UnstructuredGridLaneResponse    -> toFocusItems(onClick, onFocusIn, onFocusOut, subscribedItems)
    is UnstructuredGridResponse        -> mapFocusableTiles(onClick, onFocusIn, onFocusOut, subscribedItems)
    else                                       -> {
        Logger.writer?.let {
            if (Logger.level <= Logger.Level.ERROR) it(TAG, "Unhandled ResponseType $type", null, null, null)
        }
        emptyList()
    }
}

/**
 * Titles come only from grids and grid lanes; any other type is logged and gives null.
 */
fun TypedResponse.getTitle(): String? = when (this) {
    is UnstructuredGridResponse        -> getGridTitle()
    is UnstructuredGridLaneResponse    -> getLaneTitle()
    else                                       -> {
        Logger.writer?.let {
            if (Logger.level <= Logger.Level.ERROR) it(TAG, "baseGetTitle: Unhandled ResponseType $type", null, null, null)
        }
        null
    }
}

/**
 * No logging here: any type other than an unstructured grid simply counts as not promoted.
 */
fun TypedResponse.isPromoted(): Boolean = when (this) {
    is UnstructuredGridResponse -> hasPromotion()
    else -> false
}

/**
 * Only grid lanes are converted to stage data; every other type falls through to the logging
 * branch.
 */
suspend fun TypedResponse.toStageData(
    context: Context,
    onSelection: (String?, Behavior, BackgroundStyle?) -> Unit,
    onClick: (GridItem) -> Unit,
    monitoringParams: SystemMonitoringParameter
): StageState.StageData? = when (this) {
    is UnstructuredGridLaneResponse -> toStageData(context, onSelection, onClick, monitoringParams)
    else                            -> {
        Logger.writer?.let {
            if (Logger.level <= Logger.Level.ERROR) it(TAG, "baseToStageData: Unhandled ResponseType $type", null, null, null)
        }
        // Unhandled types get a regular stage with an empty preview list rather than null. A null
        // result can therefore only come from the grid lane branch.
        StageState.StageData.RegularStageData(previewData = emptyList())
    }
}

/**
 * A response without a string resolver, a missing searchContext entry, or a blank value all give
 * SearchContextData.empty.
 */
fun TypedResponse.getSearchIntent() = (this as? HasStringResolver)?.stringResolver
    ?.resolve("searchContext")
    ?.takeIf { it.isNotBlank() }
    ?.let { SearchContextData(it) }
    ?: SearchContextData.empty

/**
 * Returns true when a grid or grid lane holds at least one audio item. An empty item list or any
 * other response type gives false.
 */
fun TypedResponse.hasNestedItems() = when (this) {
    is UnstructuredGridResponse     -> content.items.any { it is AudioGridItem }
    is UnstructuredGridLaneResponse -> content.items.any { it is AudioGridItem }
    else                            -> false
}
