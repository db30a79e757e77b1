/*
 * Helpers that branch on the concrete recording type to count, match and filter entries by status.
 */
package recording

/**
 * A single item counts 1, a series the size of its recordings, and a locked group its numLocked.
 */
fun RecordingItem.countItems() = when (this) {
    is SingleRecordingItem -> 1
    is ExtendedSeriesRecordingItem -> this.recordings.size
    is LockedRecordingsItem -> this.numLocked
    else -> 0
}

fun RecordingItem?.isSameRecording(other: RecordingItem?): Boolean {
    // Null on either side means no match, even when both are null.
    if (this == null || other == null) {
        return false
    }

    return when {
        this is SingleRecordingItem -> {
            other is SingleRecordingItem && listing.id == other.listing.id
        }

        // Two series match when their GUIDs and their series' station references are equal; two
        // absent series also match.
        this is ExtendedSeriesRecordingItem -> {
            other is ExtendedSeriesRecordingItem
                    && seriesGuid == other.seriesGuid
                    && series?.stationReferences == other.series?.stationReferences
        }

        else -> false
    }
}

/**
 * Series and single items use their own filter, while locked groups come back unchanged whatever
 * the flags.
 */
fun RecordingItem.filterByStatus(
    includePlanned: Boolean,
    includeFinishedOrRunning: Boolean,
    includeFailed: Boolean,
) = when (this) {
    is ExtendedSeriesRecordingItem ->
        this.filter(
            includePlanned,
            includeFinishedOrRunning,
            includeFailed,
        )

    is SingleRecordingItem ->
        this.filter(
            includePlanned,
            includeFinishedOrRunning,
            includeFailed,
        )

    is LockedRecordingsItem -> this

    else -> null
}

/** [countItems] in the call form of the recordings page's filter counts. */
@JvmName("countItemsOf")
fun countItems(item: RecordingItem) = item.countItems()

/** [isSameRecording] in its static call form, the tile's recording first. */
@JvmName("isSameRecordingOf")
fun isSameRecording(item: RecordingItem?, other: RecordingItem?): Boolean = item.isSameRecording(other)
