/*
 * Models one series as the list of its single recordings and derives its count, sort time and
 * status from them. Each status list is rebuilt on every read by filtering recordings on
 * isPlanned, isExpired, isRecording or isFinished. The representative recording is picked from
 * these lists, and startTime uses its listing start. filter returns a trimmed copy for the
 * list-level status filters.
 */
package recording

import java.time.Duration
import java.time.ZonedDateTime

/**
 * Data class used to represent all recordings of a series
 */
data class ExtendedSeriesRecordingItem(
    val title: String?,
    val recordings: List<SingleRecordingItem> = emptyList(),
    val seriesGuid: String,
    val series: SeriesRecordingItem? = null,
) : RecordingItem {
    /**
     * Sums count only over recordings whose isExpired is set, not over all recordings.
     */
    override val count: Int
        get() = finishedRecordings.sumOf { it.count }

    /**
     * The start time for sorting (only the next/nearest relevant recording/time is used)
     */
    override val startTime: ZonedDateTime get() = representativeTime ?: ZonedDateTime.now().plus(Duration.ofDays(10 * 365))

    /**
     * The latest end time among all recordings of this series
     */
    override val endTime: ZonedDateTime?
        get() = this.recordings.mapNotNull { it.endTime }.maxWithOrNull(naturalOrder())

    override val isFinished: Boolean
        get() = this.failedRecordings.isNotEmpty()

    /**
     * Get the recording element that is representative for the result of all recordings of this
     * series
     */
    val representativeRecording: SingleRecordingItem? get() {
        // For an expired recording on Monday and a planned one on Friday, Monday's is picked; the
        // earliest planned wins only when none is expired or recording, and the latest from
        // failedRecordings only when none is planned either.
        return latestFinishedOrRunningRecording ?: earliestPlannedRecording ?: latestFailedRecording
    }

    val representativeTime: ZonedDateTime? get() {
        return representativeRecording?.listing?.startTime
    }

    val finishedRecordings: List<SingleRecordingItem> get() {
        return recordings.filter { it.isExpired }
    }

    val failedRecordings: List<SingleRecordingItem> get() {
        return recordings.filter { it.isFinished }
    }

    val finishedOrRunningRecordings: List<SingleRecordingItem> get() {
        return recordings.filter { it.isExpired || it.isRecording }
    }

    val plannedRecordings: List<SingleRecordingItem> get() {
        return recordings.filter { it.isPlanned }
    }

    val earliestPlannedRecording: SingleRecordingItem? get() {
        return plannedRecordings.minByOrNull { it.startDateTime }
    }

    val latestFailedRecording: SingleRecordingItem? get() {
        return failedRecordings.maxByOrNull { it.startDateTime }
    }

    val latestFinishedOrRunningRecording: SingleRecordingItem? get() {
        return finishedOrRunningRecordings.maxByOrNull { it.startDateTime }
    }

    fun hasAnyRecordingFlagged(): Boolean {
        return this.recordings.any { it.isOngoing }
    }

    fun hasNoFlaggedRecording(): Boolean {
        // Recordings pending deletion are ignored, and an empty list returns true.
        return this.recordings.none { it.isPartOfSeriesRecordingFlag && !it.isPendingDeletion }
    }

    fun filter(
        includePlanned: Boolean,
        includeFinishedOrRunning: Boolean,
        includeFailed: Boolean,
    ): ExtendedSeriesRecordingItem? {
        // A recording passes if it matches any enabled category, and it stays once even when it
        // matches several.
        val filteredRecordings = recordings.filter {
            (includePlanned && it.isPlanned) || (includeFailed && it.isFinished) || (includeFinishedOrRunning && (it.isExpired || it.isRecording))
        }

        // With includePlanned set and a series attached, the copy is kept even when no recording
        // passed, so a series with only failed recordings filtered for planned ones comes back
        // with an empty list; any other empty result gives null.
        return if ((includePlanned && this.series != null) || filteredRecordings.isNotEmpty()) {
            this.copy(recordings = filteredRecordings)
        }
        else null
    }
}
