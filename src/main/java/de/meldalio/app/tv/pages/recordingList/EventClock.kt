/*
 * Derives display values for the recording list page: a total duration, recording counts, a
 * filtered list, a sorted list and a sort label resource id. Each internal function hands its
 * arguments unchanged to a private helper, and the logic lives in those helpers. Each entry has an
 * optional task that is either a single recording or a series of recordings. The helpers branch on
 * that type, and any other task type adds zero or is passed through unchanged. Filtering is
 * suspend because series entries wait for a preview emission.
 */
package de.meldalio.app.tv.pages.recordingList

import android.content.Context
import app.compose.getBookmarkIndex
import app.compose.getBookmarkSortKey
import app.compose.getChannelNumber
import app.compose.isBookmarked
import app.compose.isFavorite
import app.compose.observeRecordingPreview
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.ResourceIds
import app.rx.extensions.awaitFirst
import cts.model.ExtendedBookmarkIndex
import de.meldalio.android.compose.intents.RecordingFilterMode
import de.meldalio.android.compose.intents.RecordingSortMode
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.app.tv.extensions.cts.ShowOnlyItems
import java.time.Duration
import java.util.Locale
import recording.ExtendedSeriesRecordingItem
import recording.RecordingItem
import recording.SingleRecordingItem
import recording.countItems
import recording.isStarted
import recording.isUnstarted
import app.recording.RecordingModels as ListItem

/**
 * Calculates the total duration of recordings for display.
 */
internal fun calculateDuration(
    group: ListItem.Entry<RecordingItem>?,
    displayedItems: List<ListItem.Entry<RecordingItem>>,
    isMultipleGrouped: Boolean
): Duration {
    // When grouped, the group is ignored and passed as null, so the sum covers the displayed list
    // instead.
    return if (isMultipleGrouped) {
        sumDuration(null, displayedItems, true)
    } else {
        // Ungrouped, only the group entry counts; displayedItems is passed but never read on this
        // path.
        sumDuration(group, displayedItems, false)
    }
}

/**
 * Counts the recordings of the items whose deleted flag is set.
 */
internal fun countRecordings(
    items: List<ListItem.Entry<RecordingItem>>
): Int {
    // A series counts once for each recording it contains, not once per entry.
    return countVisibleItems(items)
}

/**
 * Counts how many recordings match the current filter mode.
 */
internal fun countFiltered(
    items: List<ListItem.Entry<RecordingItem>>,
    filterMode: RecordingFilterMode,
    bookmarkList: ExtendedBookmarkIndex
): Int {
    // The number added for each entry comes from a different helper for each filter mode; see
    // countByFilterMode.
    return countByFilterMode(items, filterMode, bookmarkList)
}

/**
 * Applies filter to the recording list.
 */
internal suspend fun filterRecordings(
    items: List<ListItem.Entry<RecordingItem>>,
    filterMode: RecordingFilterMode,
    context: Context,
    bookmarkList: ExtendedBookmarkIndex,
    pageMode: RecordingPageMode,
    monitoringParams: SystemMonitoringParameter
): List<ListItem.Entry<RecordingItem>> {
    return filterRecordingList(
        items = items,
        filterMode = filterMode,
        context = context,
        bookmarkList = bookmarkList,
        pageMode = pageMode,
        monitoringParams = monitoringParams
    )
}

/**
 * Returns the resource ID for the given sort mode, considering page mode.
 */
internal fun sortModeResId(
    sortMode: RecordingSortMode,
    pageMode: RecordingPageMode
): Int {
    return sortModeResIdFor(sortMode, pageMode)
}

/**
 * Sorts the recording list according to the given sort mode and page mode.
 */
internal fun sortRecordingList(
    items: List<ListItem.Entry<RecordingItem>>,
    sortMode: RecordingSortMode,
    pageMode: RecordingPageMode
): List<ListItem.Entry<RecordingItem>> {
    return sortRecordingItems(items, sortMode, pageMode)
}

/**
 * Sums durations in one of two ways. Grouped: keep entries whose deleted flag is true and that
 * have a task, adding effectiveDuration for a single or the sum over a series' recordings. For
 * example, a 30 min single plus a series of 45 and 60 min gives 135 min. Ungrouped: only the
 * group's task counts, and a single adds recordingDuration rather than effectiveDuration. A null
 * group, a null task or another task type yields Duration.ZERO.
 */
private fun sumDuration(
    group: ListItem.Entry<RecordingItem>?,
    displayedItems: List<ListItem.Entry<RecordingItem>>,
    isMultipleGrouped: Boolean
): Duration {
    return if (isMultipleGrouped) {
        displayedItems
            .filter { it.deleted.value }
            .mapNotNull { it.task }
            .fold(Duration.ZERO) { acc, task ->
                acc + when (task) {
                    is SingleRecordingItem -> task.effectiveDuration
                    is ExtendedSeriesRecordingItem -> task.recordings.fold(Duration.ZERO) { innerAcc, rec ->
                        innerAcc + rec.effectiveDuration
                    }
                    else -> Duration.ZERO
                }
            }
    } else {
        group?.task?.let {
            when (it) {
                is SingleRecordingItem -> it.recordingDuration
                is ExtendedSeriesRecordingItem -> it.recordings.fold(Duration.ZERO) { acc, rec ->
                    acc + rec.effectiveDuration
                }
                else -> Duration.ZERO
            }
        } ?: Duration.ZERO
    }
}

/**
 * Uses the same entry selection as the grouped duration sum, so count and duration cover the same
 * entries. For example, a single plus a three-recording series gives 4.
 */
private fun countVisibleItems(
    items: List<ListItem.Entry<RecordingItem>>
): Int {
    return items
        .filter { it.deleted.value }
        .mapNotNull { it.task }
        .sumOf { task ->
            when (task) {
                is SingleRecordingItem -> 1
                is ExtendedSeriesRecordingItem -> task.recordings.size
                else -> 0
            }
        }
}

private fun countByFilterMode(
    items: List<ListItem.Entry<RecordingItem>>,
    filterMode: RecordingFilterMode,
    bookmarkList: ExtendedBookmarkIndex
): Int {
    // Each entry adds the Int returned by the helper chosen for the mode. Entries without a task
    // add 0, and an empty list gives 0. The when has no else, so these four modes cover every
    // value.
    return items.sumOf {
        it.task?.let {
            when (filterMode) {
                RecordingFilterMode.AllRecordings -> countItems(it)
                RecordingFilterMode.FailedRecordings -> getChannelNumber(it)
                RecordingFilterMode.WatchedRecordings -> getBookmarkSortKey(
                    item = it,
                    bookmarkList = bookmarkList
                )
                RecordingFilterMode.UnwatchedRecordings -> getBookmarkIndex(
                    item = it,
                    bookmarkList = bookmarkList
                )
            }
        } ?: 0
    }
}

private suspend fun filterRecordingList(
    items: List<ListItem.Entry<RecordingItem>>,
    filterMode: RecordingFilterMode,
    context: Context,
    bookmarkList: ExtendedBookmarkIndex,
    pageMode: RecordingPageMode,
    monitoringParams: SystemMonitoringParameter
): List<ListItem.Entry<RecordingItem>> {
    // Only the Finished page is filtered. Any other page, or AllRecordings, returns the same list
    // instance untouched.
    if (pageMode != RecordingPageMode.Finished || filterMode == RecordingFilterMode.AllRecordings) {
        return items
    }

    return when (filterMode) {
        RecordingFilterMode.FailedRecordings -> {
            // Keeps entries whose task reports isFinished. Series entries are rebuilt with only
            // their finished recordings, while single entries pass through as they are.
            items.filter { it.task?.isFinished == true }.map { item ->
                val series = item.task as? ExtendedSeriesRecordingItem
                if (series != null) {
                    val filteredRecs = series.recordings.filter { it.isFinished }
                    // The preview is built from the unfiltered series with the OnlyFailed flag.
                    // awaitFirst suspends until the first emission, and any state other than Mini
                    // becomes null. Series are processed one after another, so each wait adds to
                    // the total time.
                    item.copy(
                        recordingTask = series.copy(recordings = filteredRecs),
                        newSubItems = 0,
                        previewData = observeRecordingPreview(
                            item = series,
                            context = context,
                            bookmarkList = bookmarkList,
                            showOnlyWatchedUnwatched = ShowOnlyItems.OnlyFailed,
                            systemMonitoringParams = monitoringParams
                        ).awaitFirst() as? Previews.PreviewState.Mini
                    )
                } else item
            }
        }

        RecordingFilterMode.UnwatchedRecordings -> {
            // Top-level entries are kept by isBookmarked; within a series, recordings are kept by
            // isUnstarted.
            items.filter { it.task?.let { task -> isBookmarked(task, bookmarkList) } == true }
                .map { item ->
                    val series = item.task as? ExtendedSeriesRecordingItem
                    if (series != null) {
                        val filteredRecs = series.recordings.filter {
                            isUnstarted(it, bookmarkList)
                        }
                        // Uses the same predicate as filteredRecs, so newSubItems equals the
                        // number of kept recordings. For example, 2 unstarted recordings out of 5
                        // gives 2.
                        val unwatchedCount = series.recordings.count {
                            isUnstarted(
                                item = it,
                                bookmarkList = bookmarkList
                            )
                        }
                        item.copy(
                            recordingTask = series.copy(recordings = filteredRecs),
                            newSubItems = unwatchedCount,
                            previewData = observeRecordingPreview(
                                item = series,
                                context = context,
                                bookmarkList = bookmarkList,
                                showOnlyWatchedUnwatched = ShowOnlyItems.OnlyUnwatched,
                                systemMonitoringParams = monitoringParams
                            ).awaitFirst() as? Previews.PreviewState.Mini
                        )
                    } else item
                }
        }

        RecordingFilterMode.WatchedRecordings -> {
            // Top-level selection uses isFavorite and recordings within a series use isStarted.
            // newSubItems is set to 0, as in the failed case.
            items.filter { it.task?.let { task -> isFavorite(task, bookmarkList) } == true }
                .map { item ->
                    val series = item.task as? ExtendedSeriesRecordingItem
                    if (series != null) {
                        val filteredRecs = series.recordings.filter {
                            isStarted(it, bookmarkList)
                        }
                        item.copy(
                            recordingTask = series.copy(recordings = filteredRecs),
                            newSubItems = 0,
                            previewData = observeRecordingPreview(
                                item = series,
                                context = context,
                                bookmarkList = bookmarkList,
                                showOnlyWatchedUnwatched = ShowOnlyItems.OnlyWatched,
                                systemMonitoringParams = monitoringParams
                            ).awaitFirst() as? Previews.PreviewState.Mini
                        )
                    } else item
                }
        }

        else -> items
    }
}

private fun sortModeResIdFor(
    sortMode: RecordingSortMode,
    pageMode: RecordingPageMode
): Int {
    // Only the Planned page maps the two date modes to dedicated ResourceIds. Every other
    // combination falls back to the mode's own value.
    return when (pageMode) {
        RecordingPageMode.Planned -> {
            when (sortMode) {
                RecordingSortMode.NewestFirst -> ResourceIds.sortNewestFirst
                RecordingSortMode.OldestFirst -> ResourceIds.sortOldestFirst
                else -> sortMode.value
            }
        }
        else -> sortMode.value
    }
}

private fun sortRecordingItems(
    items: List<ListItem.Entry<RecordingItem>>,
    sortMode: RecordingSortMode,
    pageMode: RecordingPageMode
): List<ListItem.Entry<RecordingItem>> {
    // On the Planned page the date modes swap direction: NewestFirst sorts ascending by start time
    // there, and OldestFirst sorts descending. Kotlin's nullable comparison puts entries without a
    // task first when ascending and last when descending. These sorts are stable, so equal keys
    // keep their input order, and modes matching no branch return the list unchanged.
    return when {
        (sortMode == RecordingSortMode.NewestFirst && pageMode != RecordingPageMode.Planned) ||
            (sortMode == RecordingSortMode.OldestFirst && pageMode == RecordingPageMode.Planned) ->
            items.sortedByDescending { it.task?.startTime }
        (sortMode == RecordingSortMode.OldestFirst && pageMode != RecordingPageMode.Planned) ||
            (sortMode == RecordingSortMode.NewestFirst && pageMode == RecordingPageMode.Planned) ->
            items.sortedBy { it.task?.startTime }
        // Titles are uppercased with Locale.ROOT, so letter case does not affect the order and
        // results do not vary with the device locale.
        sortMode == RecordingSortMode.A_TO_Z ->
            items.sortedBy { it.title.uppercase(Locale.ROOT) }
        // This is the exact reverse of the A_TO_Z ordering, with titles that are equal ignoring
        // case keeping their input order.
        sortMode == RecordingSortMode.Z_TO_A ->
            items.sortedByDescending { it.title.uppercase(Locale.ROOT) }
        else -> items
    }
}
