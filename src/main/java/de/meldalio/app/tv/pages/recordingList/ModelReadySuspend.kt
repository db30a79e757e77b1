/*
 * Applies a freshly loaded set of recording entries to the list component. It merges them in,
 * filters and sorts them, publishes the visible list and refreshes the derived counters. The new
 * entries replace this.items, and each keeps the deleted state of an old entry where
 * isSameRecording matches. When a non-empty set filters down to nothing, an info notification is
 * shown and the all-recordings filter is pushed instead of publishing the empty result. Series
 * pages left with no recordings at all navigate backward.
 */
package de.meldalio.app.tv.pages.recordingList

import app.navigation.ResourceIds
import app.recording.RecordingModels
import app.text.getLocalizedString
import kotlin.collections.toList
import de.meldalio.android.compose.intents.RecordingFilterMode
import de.meldalio.android.compose.intents.RecordingMenuType
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.util.log.Logger
import app.notification.NotificationModel
import recording.RecordingItem
import recording.isSameRecording
import storage.StorageSpaceInfo

suspend fun RecordingListComponentModel.modelReadySuspend(
    items: MutableList<RecordingModels.RecordingEntry<RecordingItem>>,
    pvr: StorageSpaceInfo,
) {
    Logger.d(RecordingListComponentModel.recordingListTag) { "Model is ready - ${items.size} - ${pvr.remainingSpace}" }
    // The find runs against this.items before the assignment, so matched old entries supply their
    // deleted value, while unmatched new entries keep their own.
    this.items = items.toList().map { item ->
        item.copy(deleted = this.items.find { it.recording.isSameRecording(item.recording) }?.deleted ?: item.deleted)
    }
    // filter and sort the items
    val list = sortRecordingList(
        filterRecordings(
            this.items,
            filterModeState.value,
            resources,
            bookmarks.value,
            pageMode,
            monitoringParams,
        ),
        sortModeState.value,
        pageMode,
    )

    if (list.isEmpty() && this.items.isNotEmpty()) {
        dialogHost.observe(
            NotificationModel(
                headline = resources.getLocalizedString(ResourceIds.filterEmptyMessage),
                kind = NotificationType.Info,
                showAdditional = true,
            ),
        ).takeUntil(disposeSignal)
            .subscribe()
        this.optionsSubject.onNext(RecordingFilterMode.AllRecordings)
    } else {
            itemsState.value = list
    }
    applyOptionPanelCallback(optionPanel?.let { optionPanelCallback })
    // In the empty-filter branch itemsState is not updated, so the count and duration here are
    // computed from the previously visible list.
    selectedCount.value = this.itemsState.value.countRecordings()
    this.playbackPosition.value = calculateDuration(this.selectedItemState.value, this.itemsState.value, busy.value)

    if (this.items.isEmpty() && (menuType == RecordingMenuType.RecordingListPlannedSeries || menuType == RecordingMenuType.RecordingListFinishedSeries)) {
        router.startIntentAsync(type = BaseIntentType.Backward)
    }
    optionsVisible.value = true
}
