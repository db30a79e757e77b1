/*
 * Holds recording items and gives filtered, sorted and flattened views of them, each as a new list
 * or copy. Filtering goes from withFilters through the memoizeTernary wrapper to transformData,
 * which asks each item's filterByStatus to trim or drop it. Sorting and flattening are lazy, so
 * each instance computes them at most once and later reads reuse that result.
 */
package recording

import memoize.memoizeTernary

data class ExtendedRecordingsList(
    val items: List<RecordingItem>,
) {
    /**
     * Built once per instance from transformData, so every copy made by copy gets its own wrapper.
     */
    private val transformCache = this::transformData.memoizeTernary(8)

    fun withFilters(
        includePlanned: Boolean,
        includeFinishedOrRunning: Boolean,
        includeFailed: Boolean,
    ): ExtendedRecordingsList =
        transformCache(includePlanned, includeFinishedOrRunning, includeFailed)

    /**
     * Keeps only the items that pass the given status filters
     */
    private fun transformData(
        includePlanned: Boolean,
        includeFinishedOrRunning: Boolean,
        includeFailed: Boolean,
    ): ExtendedRecordingsList {
        // Items whose filterByStatus returns null are dropped, so the copy can be shorter than
        // this list or empty.
        return this.copy(
            items.mapNotNull {
                it.filterByStatus(
                    includePlanned,
                    includeFinishedOrRunning,
                    includeFailed,
                )
            }
        )
    }

    private val sortedAscendingLazy = lazy { copy(this.items.sortedBy { it.startTime }) }
    private val sortedDescendingLazy = lazy { copy(this.items.sortedByDescending { it.startTime }) }

    val sortedAscending: ExtendedRecordingsList get() = this.sortedAscendingLazy.value
    val sortedDescending: ExtendedRecordingsList get() = this.sortedDescendingLazy.value

    private val allRecordingsLazy = lazy {
        // Single items stay as they are and each series adds its recordings in place, while any
        // other item kind adds nothing.
        items.flatMap {
            when (it) {
                is SingleRecordingItem -> listOf(it)
                is ExtendedSeriesRecordingItem -> it.recordings
                else -> emptyList()
            }
        }
    }

    val allRecordings: List<SingleRecordingItem> get() = allRecordingsLazy.value

    companion object {
        val empty = ExtendedRecordingsList(items = emptyList())

        /** The list a page shows until the recordings are loaded: [empty]. */
        fun initial() = empty
    }
}
