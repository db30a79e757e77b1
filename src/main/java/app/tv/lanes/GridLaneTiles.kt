package app.tv.lanes

import android.content.Context
import app.lanes.VoDInfrastructure
import app.monitoring.context.SystemMonitoringParameter
import app.stage.preview.StageState
import app.tv.teaser.baseToAudioTile as toAudioTile
import app.tv.teaser.baseToFenveLorTile as toFenveLorTile
import app.tv.teaser.baseToStagePreviewData as toStagePreviewData
import app.tv.teaser.baseToTile as toTile
import app.user.ItemIndex
import androidx.compose.ui.graphics.Color
import cts.model.ExtendedBookmarkIndex
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.background.Behavior
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.vod.model.tvhs.UnstructuredGridLaneResponse
import feeds.LogicalChannelData
import fenvelor.FenveLor
import recording.ExtendedRecordingsList
import tvhs.model.GridItem

/** Returns the lane title. */
fun UnstructuredGridLaneResponse.getLaneTitle(): String = content.title

/**
 * Transforms a [UnstructuredGridLaneResponse] into a list of [Tiles.AudioTile].
 */
fun UnstructuredGridLaneResponse.toPreviewTiles(
    context: Context,
    onClick: ((GridItem) -> Unit)?,
    onAction: ((GridItem, KeyCodeConfig) -> Unit)?,
    onFocusIn: ((GridItem) -> Unit)?,
    onUpdateRequested: ((GridItem) -> Unit)?
): List<Tiles.AudioTile<out GridItem>> {
    // Items of a kind without an audio tile are left out. No subscribed items, recordings or
    // bookmarks are passed in.
    return content.items.mapNotNull { gridItem ->
        gridItem.toAudioTile(
            context = context,
            onClick = onClick,
            onAction = onAction,
            onFocusIn = onFocusIn,
            onUpdateRequested = onUpdateRequested
        )
    }
}

/**
 * Transforms a [UnstructuredGridLaneResponse] into a list of [Tiles.TypedTile] based on configuration.
 */
fun UnstructuredGridLaneResponse.toTiles(
    context: Context,
    recordingList: ExtendedRecordingsList,
    publicValueSettings: ItemIndex = ItemIndex.empty(),
    channels: LogicalChannelData = LogicalChannelData.empty,
    bookmarks: ExtendedBookmarkIndex,
    infrastructure: VoDInfrastructure,
    numbering: Boolean = false,
    onClick: ((GridItem) -> Unit)? = null,
    onAction: ((GridItem, KeyCodeConfig) -> Unit)? = null,
    onFocusIn: ((GridItem) -> Unit)? = null,
    onUpdateRequested: ((GridItem) -> Unit)? = null,
    subscribedItems: List<String> = emptyList(),
    mapPublicValueChannels: Boolean = false
): List<Tiles.TypedTile<out Any, out GridItem>> {
    // Public value channels are resolved only when the flag is set. Otherwise the items are used
    // as received, and the settings and channels arguments go unused.
    val sourceItems = if (mapPublicValueChannels) {
        content.items.resolvePublicValueChannels(publicValueSettings, channels)
    } else {
        content.items
    }

    // The rank (the tile's top number) counts only the content tiles.
    var rank = 0
    // map runs in list order, so the captured rank counter numbers tiles by position. Example with
    // numbering on: [content, other, content] gives ranks 1 and 2, and the middle tile
    // is left unchanged.
    return sourceItems.map { item ->
        var tile = item.toTile(
            context = context,
            recordingList = recordingList,
            bookmarks = bookmarks,
            infrastructure = infrastructure,
            onClick = onClick,
            onAction = onAction,
            onFocusIn = onFocusIn,
            onUpdateRequested = onUpdateRequested,
            subscribedItems = subscribedItems
        )

        // Tiles are ranked only when numbering is on and the tile is a ContentTile. Other
        // tiles neither get a rank nor advance the counter.
        if (numbering && tile is Tiles.ContentTile<out GridItem>) {
            rank++
            tile = tile.copy(topNumber = rank)
        }
        tile
    }
}

/**
 * Transforms a [UnstructuredGridLaneResponse] into a list of [FenveLor.FenveLorTile].
 */
fun UnstructuredGridLaneResponse.toFocusItems(
    onClick: ((GridItem) -> Unit)?,
    onFocusIn: ((GridItem) -> Unit)?,
    onFocusOut: ((GridItem) -> Unit)?,
    subscribedItems: List<String>
): List<FenveLor.FenveLorTile<GridItem>> {
    return content.items.mapNotNull {
        it.toFenveLorTile(
            onClick = onClick,
            onFocusIn = onFocusIn,
            onFocusOut = onFocusOut,
            subscribedItems = subscribedItems
        )?.let { tile -> if (tile is FenveLor.FenveLorTile<*>) tile as FenveLor.FenveLorTile<GridItem> else null }
    }
}

/**
 * Converts a list of [Previews.PreviewState] into the appropriate [StageState.StageData],
 * chosen by the type of the first entry.
 */
fun List<Previews.PreviewState>.toPreviewState(): StageState.StageData {
    // The first entry alone picks the stage type, and entries of other types are then filtered
    // out. Program and VOD stages keep only the first matching entry. first() cannot throw here
    // because the first element already matched. An empty list, or a first entry of any other
    // type, gives EmptyStageData.
    return when {
        isNotEmpty() && first() is Previews.PreviewState.Stage ->
            StageState.StageData.RegularStageData(filterIsInstance<Previews.PreviewState.Stage>())
        isNotEmpty() && first() is Previews.PreviewState.StageLTV ->
            StageState.StageData.LtvStageData(filterIsInstance<Previews.PreviewState.StageLTV>().first())
        isNotEmpty() && first() is Previews.PreviewState.StageNoAction ->
            StageState.StageData.NoActionStageData(filterIsInstance<Previews.PreviewState.StageNoAction>().first())
        else -> StageState.StageData.EmptyStageData
    }
}

/**
 * Maps the items of the [UnstructuredGridLaneResponse] to preview data, drops placeholders
 * and builds the [StageState.StageData] from the rest.
 */
suspend fun UnstructuredGridLaneResponse.toStageData(
    context: Context,
    onSelection: (String?, Behavior, Color?) -> Unit,
    onClick: (GridItem) -> Unit,
    monitoringParams: SystemMonitoringParameter
): StageState.StageData {
    // Placeholders are removed before the stage type is chosen, so a leading placeholder never
    // decides it. A lane with only placeholders yields EmptyStageData.
    return content.items
        .map { gridItem ->
            gridItem.toStagePreviewData(
                telemetry,
                context,
                onSelection,
                onClick,
                monitoringParams
            )
        }
        .filterNot { previewData -> previewData is Previews.PreviewState.Empty }
        .toPreviewState()
}
