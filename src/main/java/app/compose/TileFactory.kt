/*
 * Dispatches recording list entries to per-type helpers, so single recordings, extended series and
 * locked placeholders each get their own count, flag, tile and preview logic. Any other
 * RecordingItem subtype falls through to 0, false or null. The Int and Boolean helpers derive
 * their values from the bookmark index. createTile builds UI tiles, createPreviewTile returns Rx
 * preview streams, and loadPreviewTile suspends to build a page model. The plain top-level
 * functions forward to the extension versions under distinct JVM names.
 */
package app.compose

import android.content.Context
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusComponent
import app.recording.RecordingModels
import cts.model.ExtendedBookmarkIndex
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import feeds.LogicalChannelData
import recording.ExtendedSeriesRecordingItem
import recording.LockedRecordingsItem
import recording.RecordingItem
import recording.SingleRecordingItem
import recording.buildTile as createFlowTile
import recording.createPreviewFlow
import recording.toRecordingPageItem as loadSingleElementPreview
import io.reactivex.rxjava3.core.Observable
import recording.isStarted
import recording.isUnstarted
import recording.startedFlag
import recording.unstartedFlag
import recording.watchedFlag

/**
 * Single recordings report their watchedFlag value and series report their entry count. Any other
 * subtype, including LockedRecordingsItem, gives 0.
 */
fun RecordingItem.getChannelNumber(): Int = when (this) {
    is SingleRecordingItem -> this.watchedFlag()
    is ExtendedSeriesRecordingItem -> this.countEntries()
    else -> 0
}

/**
 * For a single recording the result comes from unstartedFlag and for a series from
 * countBookmarked; other subtypes give 0.
 */
fun RecordingItem.getBookmarkIndex(bookmarks: ExtendedBookmarkIndex): Int = when (this) {
    is SingleRecordingItem -> this.unstartedFlag(bookmarks)
    is ExtendedSeriesRecordingItem -> this.countBookmarked(bookmarks)
    else -> 0
}

/**
 * Mirrors getBookmarkIndex: it uses startedFlag for single recordings and countNotBookmarked for
 * series, and returns 0 otherwise.
 */
fun RecordingItem.getBookmarkSortKey(bookmarks: ExtendedBookmarkIndex): Int = when (this) {
    is SingleRecordingItem -> this.startedFlag(bookmarks)
    is ExtendedSeriesRecordingItem -> this.countNotBookmarked(bookmarks)
    else -> 0
}

/**
 * A single recording counts as bookmarked when isUnstarted holds, and a series when any entry is
 * bookmarked. Locked placeholders and other subtypes give false.
 */
fun RecordingItem.isBookmarked(bookmarks: ExtendedBookmarkIndex): Boolean = when (this) {
    is SingleRecordingItem -> this.isUnstarted(bookmarks)
    is ExtendedSeriesRecordingItem -> this.anyBookmarked(bookmarks)
    else -> false
}

/**
 * The result comes only from the bookmark index: single recordings use isStarted and series use
 * anyNotBookmarked. It pairs with getBookmarkSortKey the way isBookmarked pairs with
 * getBookmarkIndex.
 */
fun RecordingItem.isFavorite(bookmarks: ExtendedBookmarkIndex): Boolean = when (this) {
    is SingleRecordingItem -> this.isStarted(bookmarks)
    is ExtendedSeriesRecordingItem -> this.anyNotBookmarked(bookmarks)
    else -> false
}

// ui

fun RecordingItem.createTile(
    context: Context,
    bookmarks: ExtendedBookmarkIndex,
    allStations: LogicalChannelData,
    useEpisodeAsLabel: Boolean = false,
    onClick: () -> Unit = {},
    onAction: (KeyCodeConfig) -> Unit = {},
    onFocusIn: ((FocusComponent) -> Unit)? = null,
    onUpdateRequested: ((FocusComponent) -> Unit)? = null,
): Tiles.TypedTile<*, RecordingItem>? = when (this) {
    is SingleRecordingItem -> createFlowTile(
        allStations, bookmarks, useEpisodeAsLabel = useEpisodeAsLabel, context = context,
        onClick = onClick, onAction = onAction, onFocusIn = onFocusIn, onUpdateRequested = onUpdateRequested
    )

    is ExtendedSeriesRecordingItem -> createTile(
        allStations, bookmarks, context, useEpisodeAsLabel,
        onClick, onAction, onFocusIn, onUpdateRequested
    )

    is LockedRecordingsItem -> createPlaceholderTile(
        context, onClick, onFocusIn, onUpdateRequested
    )

    else -> null
}

/**
 * Returns a stream of preview states per subtype. Locked placeholders emit a single Mini state,
 * and other subtypes get null rather than an empty stream.
 */
fun RecordingItem.createPreviewTile(
    context: Context, monitoringParams: SystemMonitoringParameter
): Observable<out Previews.PreviewState>? = when (this) {
    is SingleRecordingItem -> createPreviewFlow(context, monitoringParams)
    is ExtendedSeriesRecordingItem -> observeRecordingPreview(context, monitoringParams = monitoringParams)
    is LockedRecordingsItem -> createPlaceholderPreview(context)
    else -> null
}

/**
 * Unlike createPreviewTile, locked placeholders are not handled here and give null like any other
 * subtype. Only the series branch receives bookmarks.
 */
suspend fun RecordingItem.loadPreviewTile(
    context: Context,
    bookmarks: ExtendedBookmarkIndex,
    monitoringParams: SystemMonitoringParameter,
): RecordingModels.RecordingItem<RecordingItem>? = when (this) {
    is SingleRecordingItem -> loadSingleElementPreview(context, monitoringParams)
    is ExtendedSeriesRecordingItem -> loadSeriesPreview(
        context, bookmarks, monitoringParams
    )

    else -> null
}

// the recordings page's filter counts and filters call these with the item as argument

@JvmName("getChannelNumberOf")
fun getChannelNumber(item: RecordingItem): Int = item.getChannelNumber()

/**
 * The JvmName keeps this forwarder's JVM signature apart from the extension function, which
 * compiles to a static method taking the same two parameters and would otherwise clash.
 */
@JvmName("getBookmarkIndexOf")
fun getBookmarkIndex(item: RecordingItem, bookmarkList: ExtendedBookmarkIndex): Int = item.getBookmarkIndex(bookmarkList)

/**
 * Gives 0 for locked placeholders, matching the extension's else branch.
 */
@JvmName("getBookmarkSortKeyOf")
fun getBookmarkSortKey(item: RecordingItem, bookmarkList: ExtendedBookmarkIndex): Int = item.getBookmarkSortKey(bookmarkList)

/**
 * Uses the same dispatch as RecordingItem.isBookmarked, so any item that is neither a single
 * recording nor a series gives false.
 */
@JvmName("isBookmarkedOf")
fun isBookmarked(item: RecordingItem, bookmarkList: ExtendedBookmarkIndex): Boolean = item.isBookmarked(bookmarkList)

/**
 * Uses the same dispatch as RecordingItem.isFavorite, reading only bookmarkList for its result.
 */
@JvmName("isFavoriteOf")
fun isFavorite(item: RecordingItem, bookmarkList: ExtendedBookmarkIndex): Boolean = item.isFavorite(bookmarkList)
