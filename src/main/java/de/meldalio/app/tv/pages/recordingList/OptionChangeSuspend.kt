/*
 * Reacts to an option picked from the list's option panel. A sort mode re-sorts the visible list.
 * A filter mode re-filters the full item set and then sorts it with the current sort mode.
 * Selection count and duration are refreshed afterward for every input, including null or
 * unrelated types.
 */
package de.meldalio.app.tv.pages.recordingList

import de.meldalio.android.compose.intents.RecordingFilterMode
import de.meldalio.android.compose.intents.RecordingSortMode
import app.compose.runtime.ValueProvider

suspend fun RecordingListComponentModel.optionChangeSuspend(it: ValueProvider<*>?) {
    if (it is RecordingSortMode) {
        this.sortModeState.value = it

        // Sorting works on the already filtered visible list, not on this.items.
        this.itemsState.value = sortRecordingList(this.itemsState.value, it, this.pageMode)
    } else if (it is RecordingFilterMode) {
        // Choosing the filter that is already active does nothing, so deleted flags and busy stay
        // untouched.
        if (this.filterModeState.value != it) {
            this.filterModeState.value = it
            this.itemsState.value =
                sortRecordingList(
                    filterRecordings(
                        this.items,
                        it,
                        resources,
                        bookmarks.value,
                        pageMode,
                        monitoringParams,
                    ),
                    this.sortModeState.value,
                    this.pageMode,
                )

            this.items.forEach { item ->
                item.deleted.value = false
            }
            this.busy.value = false
        }
    }
    this.selectedCount.value = this.itemsState.value.countRecordings()
    this.playbackPosition.value =
        calculateDuration(this.selectedItemState.value, this.itemsState.value, busy.value)
}
