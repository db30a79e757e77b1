package app.compose

import android.content.Context
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusComponent
import app.recording.RecordingModels
import app.rx.extensions.awaitFirst
import cts.model.ExtendedBookmarkIndex
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.app.tv.extensions.cts.ShowOnlyItems
import design.R
import feeds.LogicalChannelData
import io.reactivex.rxjava3.core.Observable
import recording.ExtendedSeriesRecordingItem
import recording.RecordingItem
import recording.buildTile
import recording.createPreviewFlow
import recording.isStarted
import recording.isUnstarted
import recording.startedFlag
import recording.unstartedFlag
import recording.watchedFlag

// A series counts over its recordings what a single recording's flags say of one recording.

fun ExtendedSeriesRecordingItem.countEntries(): Int = recordings.sumOf { it.watchedFlag() }

fun ExtendedSeriesRecordingItem.countBookmarked(bookmarks: ExtendedBookmarkIndex): Int =
    recordings.sumOf { it.unstartedFlag(bookmarks) }

fun ExtendedSeriesRecordingItem.countNotBookmarked(bookmarks: ExtendedBookmarkIndex): Int =
    recordings.sumOf { it.startedFlag(bookmarks) }

fun ExtendedSeriesRecordingItem.anyBookmarked(bookmarks: ExtendedBookmarkIndex): Boolean =
    recordings.any { it.isUnstarted(bookmarks) }

fun ExtendedSeriesRecordingItem.anyNotBookmarked(bookmarks: ExtendedBookmarkIndex): Boolean =
    recordings.any { it.isStarted(bookmarks) }

/**
 * The series' tile is its representative recording's tile under the series' title and id; null
 * when the series holds no recording.
 */
fun ExtendedSeriesRecordingItem.createTile(
    allStations: LogicalChannelData,
    bookmarks: ExtendedBookmarkIndex,
    context: Context,
    useEpisodeAsLabel: Boolean,
    onClick: () -> Unit,
    onAction: (KeyCodeConfig) -> Unit,
    onFocusIn: ((FocusComponent) -> Unit)?,
    onUpdateRequested: ((FocusComponent) -> Unit)?,
): Tiles.ContentTile<RecordingItem>? = representativeRecording?.buildTile(
    allStations, bookmarks, useEpisodeAsLabel = useEpisodeAsLabel, context = context,
    onClick = onClick, onAction = onAction, onFocusIn = onFocusIn, onUpdateRequested = onUpdateRequested
)?.copy(
    extraData = this,
    id = seriesGuid,
    contentDescription = title.orEmpty(),
    text = title,
    editorialLabel = null,
    progress = null,
    titleIcon = if (hasAnyRecordingFlagged()) R.drawable.ic_recording_series else null,
)

/**
 * The representative recording's preview under the series' title; Empty without a recording.
 */
fun ExtendedSeriesRecordingItem.observeRecordingPreview(
    context: Context,
    monitoringParams: SystemMonitoringParameter,
): Observable<Previews.PreviewState> =
    representativeRecording?.createPreviewFlow(context, monitoringParams)
        ?.map { if (it is Previews.PreviewState.Mini && title != null) it.copy(title = title) else it }
        ?: Observable.just(Previews.PreviewState.Empty)

/**
 * The recording page's entry of a series: its finished and new (unwatched) entries counted.
 */
suspend fun ExtendedSeriesRecordingItem.loadSeriesPreview(
    context: Context,
    bookmarks: ExtendedBookmarkIndex,
    monitoringParams: SystemMonitoringParameter,
): RecordingModels.RecordingItem<RecordingItem> = RecordingModels.RecordingItem(
    title = title ?: context.getString(R.string.no_title),
    recordingTask = this,
    isSeries = true,
    isFailed = isFinished,
    totalSubItems = countEntries(),
    newSubItems = countBookmarked(bookmarks),
    textIcon = if (hasAnyRecordingFlagged()) R.drawable.ic_recording_series else null,
    textIconFocused = if (hasAnyRecordingFlagged()) R.drawable.ic_recording_series_state else null,
    previewData = observeRecordingPreview(context, monitoringParams).awaitFirst() as? Previews.PreviewState.Mini,
)

/**
 * The preview of [item] with only the recordings that [showOnlyWatchedUnwatched] keeps (the
 * recordings page's filters: watched, unwatched, failed).
 */
fun observeRecordingPreview(
    item: ExtendedSeriesRecordingItem,
    context: Context,
    bookmarkList: ExtendedBookmarkIndex,
    showOnlyWatchedUnwatched: ShowOnlyItems,
    systemMonitoringParams: SystemMonitoringParameter,
): Observable<Previews.PreviewState> = item.copy(recordings = item.recordings.filter {
    when (showOnlyWatchedUnwatched) {
        ShowOnlyItems.All -> true
        ShowOnlyItems.OnlyWatched -> it.isStarted(bookmarkList)
        ShowOnlyItems.OnlyUnwatched -> it.isUnstarted(bookmarkList)
        ShowOnlyItems.OnlyFailed -> it.isFinished
    }
}).observeRecordingPreview(context, systemMonitoringParams)
