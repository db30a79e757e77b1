package app.tv.lanes

import android.content.Context
import app.lanes.VoDInfrastructure
import app.monitoring.context.SystemMonitoringParameter
import app.stage.preview.StageState
import app.tv.teaser.toAudioTile
import app.tv.teaser.toFenveLorTile
import app.tv.teaser.toStagePreviewData
import app.tv.teaser.toTile
import app.user.ItemIndex
import c0.v0_2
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
 * Transforms a [UnstructuredGridLaneResponse] into a list of [Tiles.PreviewTile].
 */
fun UnstructuredGridLaneResponse.toPreviewTiles(
    context: Context,
    onClick: ((GridItem) -> Unit)?,
    onAction: ((GridItem, KeyCodeConfig) -> Unit)?,
    onFocusIn: ((GridItem) -> Unit)?,
    onUpdateRequested: ((GridItem) -> Unit)?
): List<Tiles.PreviewTile<GridItem>> {
    // Every item becomes an audio tile whatever its kind. No subscribed items, recordings or
    // bookmarks are passed in.
    return content.items.map { gridItem ->
        gridItem.toAudioTile(
            context = context,
            onSelected = onClick,
            onAction = onAction,
            onFocusIn = onFocusIn,
            requestItemUpdate = onUpdateRequested
        )
    }
}

/**
 * Transforms a [UnstructuredGridLaneResponse] into a list of [Tiles.TileEntry] based on configuration.
 */
fun UnstructuredGridLaneResponse.toTiles(
    context: Context,
    recordingList: ExtendedRecordingsList,
    publicValueSettings: ItemIndex = ItemIndex.getDefault(),
    channels: LogicalChannelData = LogicalChannelData.empty(),
    bookmarks: ExtendedBookmarkIndex,
    infrastructure: VoDInfrastructure,
    numbering: Boolean = false,
    onClick: ((GridItem) -> Unit)? = null,
    onAction: ((GridItem, KeyCodeConfig) -> Unit)? = null,
    onFocusIn: ((GridItem) -> Unit)? = null,
    onUpdateRequested: ((GridItem) -> Unit)? = null,
    subscribedItems: List<String> = emptyList(),
    mapPublicValueChannels: Boolean = false
): List<Tiles.TileEntry<*, GridItem>> {
    // Public value channels are resolved only when the flag is set. Otherwise the items are used
    // as received, and the settings and channels arguments go unused.
    val sourceItems = if (mapPublicValueChannels) {
        content.items.resolvePublicValueChannels(publicValueSettings, channels)
    } else {
        content.items
    }

    // The rank counts only the configurable tiles.
    var rank = 0
    // map runs in list order, so the captured rank counter numbers tiles by position. Example with
    // numbering on: [configurable, other, configurable] gives ranks 1 and 2, and the middle tile
    // is left unchanged.
    return sourceItems.map { item ->
        var tile = item.toTile(
            context = context,
            recordings = recordingList,
            bookmarks = bookmarks,
            vodInfrastructure = infrastructure,
            onSelected = onClick,
            onAction = onAction,
            onFocusIn = onFocusIn,
            requestItemUpdate = onUpdateRequested,
            subscribedItems = subscribedItems
        )

        // Tiles are ranked only when numbering is on and the tile is a ConfigurableTile. Other
        // tiles neither get a rank nor advance the counter.
        if (numbering && tile is Tiles.ConfigurableTile) {
            rank++
            tile = tile.copy(rank = rank)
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
        )?.let { tile -> if (tile is FenveLor.FenveLorTile<GridItem>) tile else null }
    }
}

/**
 * Converts a list of [Previews.PreviewData] into the appropriate [StageState.StageData],
 * chosen by the type of the first entry.
 */
fun List<Previews.PreviewData>.toPreviewState(): StageState.StageData {
    // The first entry alone picks the stage type, and entries of other types are then filtered
    // out. Program and VOD stages keep only the first matching entry. first() cannot throw here
    // because the first element already matched. An empty list, or a first entry of any other
    // type, gives EmptyStageData.
    return when {
        isNotEmpty() && first() is Previews.PreviewData.ChannelPreview ->
            StageState.StageData.RegularStageData(filterIsInstance<Previews.PreviewData.ChannelPreview>())
        isNotEmpty() && first() is Previews.PreviewData.ProgramPreview ->
            StageState.StageData.LtvStageData(filterIsInstance<Previews.PreviewData.ProgramPreview>().first())
        isNotEmpty() && first() is Previews.PreviewData.VodPreview ->
            StageState.StageData.NoActionStageData(filterIsInstance<Previews.PreviewData.VodPreview>().first())
        else -> StageState.StageData.EmptyStageData
    }
}

/**
 * Maps the items of the [UnstructuredGridLaneResponse] to preview data, drops placeholders
 * and builds the [StageState.StageData] from the rest.
 */
suspend fun UnstructuredGridLaneResponse.toStageData(
    context: Context,
    onSelection: ((String, Behavior, v0_2) -> Unit)?,
    onClick: ((GridItem) -> Unit)?,
    monitoringParams: SystemMonitoringParameter?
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
        .filterNot { previewData -> previewData is Previews.PreviewData.PlaceholderPreview }
        .toPreviewState()
}
