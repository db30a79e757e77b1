package de.meldalio.app.tv.pages.recordingList

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import app.compose.runtime.ValueProvider
import app.coroutines.launchOnMain
import app.compose.ComposeSingletons
import app.dialog.ConfirmMessage
import app.dialog.DialogButton
import app.dialog.DialogResult
import app.dialog.DismissMessage
import app.dialog.createDialogService
import app.notification.NotificationModelImpl
import app.overlay.OverlayDialogModel2
import app.recordings.countRecordings
import app.recordings.deleteSeries
import app.rx.extensions.awaitFirst
import de.meldalio.android.compose.services.dialog.DialogLayer
import java.util.concurrent.TimeUnit
import recording.SingleRecordingItem
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.ResourceIds
import app.navigation.layer.FocusRegistry
import app.notification.NotificationService
import app.notification.notificationService
import app.recording.RecordingModels
import app.recordings.CacheRepository
import app.recordings.loadRecordingItems
import app.recordings.loadRecordingStatus
import app.recordings.loadUnfinishedRecordings
import app.text.getString2
import compose.router.RouteScope
import compose.router.router
import cts.model.ExtendedBookmarkIndex
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.RecordingFilterMode
import de.meldalio.android.compose.intents.RecordingMenuIntent
import de.meldalio.android.compose.intents.RecordingMenuType
import de.meldalio.android.compose.intents.RecordingSortMode
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.app.tv.extensions.actionMapper.RecordingHandler
import de.meldalio.rxjava.Observables
import de.meldalio.util.log.Logger
import de.meldalio.rxjava.fromSuspend
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.time.Duration
import optionpanel.CheckableItem2
import optionpanel.OptionPanelModel
import optionpanel.OptionPanelRootPage
import optionpanel.findOptionPanel
import recording.ExtendedSeriesRecordingItem
import recording.RecordingItem
import storage.StorageSpaceInfo

/**
 * The recordings page's model (RecordingListView creates it; no file held it): loads the finished
 * or planned recordings (a series' recordings when the intent names one) with the nPVR storage,
 * filters and sorts them as the option panel chooses, and runs the rows' actions through the
 * recording action handler.
 */
class RecordingListComponentModel(
    val context: Context,
    val routeScope: RouteScope<MainRouterIntent, RecordingMenuIntent>,
    val menuType: RecordingMenuType,
    val seriesGuid: String,
    recentItems: State<ExtendedBookmarkIndex>,
    recordingChangedFlow: Observable<Unit>,
    val rootComponent: FocusRegistry,
    val filterModeState: MutableState<RecordingFilterMode>,
    val sortModeState: MutableState<RecordingSortMode>,
    val monitoringParams: SystemMonitoringParameter,
) {
    val resources: Context get() = context
    val bookmarks: State<ExtendedBookmarkIndex> = recentItems

    /** Emits once the page leaves the composition: the model's subscriptions end with it. */
    val disposeSignal: Observable<Unit> = recordingChangedFlow
    val router get() = routeScope.router
    val dialogHost: NotificationService get() = rootComponent.notificationService()

    internal val pageMode = when (menuType) {
        RecordingMenuType.RecordingListFinishedMenu, RecordingMenuType.RecordingListFinishedSeries -> RecordingPageMode.Finished
        RecordingMenuType.RecordingListPlannedMenu, RecordingMenuType.RecordingListPlannedSeries -> RecordingPageMode.Planned
        else -> RecordingPageMode.Unknown
    }

    /** All loaded entries; itemsState holds the filtered and sorted ones the page shows. */
    var items: List<RecordingModels.RecordingEntry<RecordingItem>> = emptyList()
    val itemsState = mutableStateOf<List<RecordingModels.RecordingEntry<RecordingItem>>>(emptyList())
    val selectedItemState = mutableStateOf<RecordingModels.RecordingEntry<RecordingItem>?>(null)

    /** True while entries are marked for deletion (the multi-selection). */
    val busy = mutableStateOf(false)
    val selectedCount = mutableStateOf(0)
    val playbackPosition = mutableStateOf(Duration.ZERO)
    val loadingState = mutableStateOf(StorageSpaceInfo(Duration.ZERO, Duration.ZERO, Duration.ZERO))
    val finishedState = mutableStateOf(false)
    val optionsVisible = mutableStateOf(false)

    /** The chosen filter or sort mode of the option panel. */
    val optionsSubject = PublishSubject.create<ValueProvider<*>>()

    /** Opens the option panel; null while the page offers none. */
    val optionPanelState = mutableStateOf<(() -> Unit)?>(null)
    val optionPanel: OptionPanelModel<ValueProvider<Int>>?
        get() = OptionPanelModel(
            root = OptionPanelRootPage(
                id = "RecordingListOptionPanel_" + menuType.name,
                title = context.getString2(ResourceIds.sortTitle),
                items = (if (pageMode == RecordingPageMode.Finished) RecordingFilterMode.entries else emptyList<RecordingFilterMode>()).map {
                    CheckableItem2<ValueProvider<Int>>(id = it.name, title = context.getString2(it.value), isChecked = filterModeState.value == it, groupId = "filter", extraData = it)
                } + RecordingSortMode.entries.map {
                    CheckableItem2<ValueProvider<Int>>(id = it.name, title = context.getString2(sortModeResId(it, pageMode)), isChecked = sortModeState.value == it, groupId = "sort", extraData = it)
                }
            )
        )
    val optionPanelCallback: () -> Unit = {
        optionPanel?.let { model ->
            rootComponent.findOptionPanel().show(model).takeUntil(disposeSignal).subscribe(RecordingEventConsumer(this))
        }
    }

    fun applyOptionPanelCallback(callback: (() -> Unit)?) {
        optionPanelState.value = callback
    }

    /** Focusing an entry selects it: the shown duration follows it. */
    val itemSelector: (RecordingModels.RecordingEntry<RecordingItem>?) -> Unit = { item ->
        selectedItemState.value = item
        playbackPosition.value = calculateDuration(item, itemsState.value, busy.value)
    }

    fun observeItems() {
        CacheRepository.getInstance().loadRecordingStatus(monitoringParams)
            .map(ModelMapper)
            .takeUntil(disposeSignal)
            .subscribe(ValueSetter(this))
        val recordings = when (pageMode) {
            RecordingPageMode.Planned -> CacheRepository.getInstance().loadUnfinishedRecordings(monitoringParams)
            else -> CacheRepository.getInstance().loadRecordingItems(includeFailed = true, monitoringParams = monitoringParams)
        }.map(ItemsExtractor).map { list ->
            // A series page lists the recordings of the intent's series.
            if (seriesGuid.isEmpty()) list
            else list.filterIsInstance<ExtendedSeriesRecordingItem>().filter { it.seriesGuid == seriesGuid }.flatMap { it.recordings }
        }
        recordings.switchMap { list ->
            Observable.wrap(PageItemsMapper.apply(list))
                .concatMap { (item, size, acc) -> Observables.fromSuspend { resolveItemSuspend(item, size, acc) } }
                .map(TripleToPairMapper)
                .filter(PageCompleteFilter)
                .take(1)
        }.takeUntil(disposeSignal)
            .subscribe { (entries, _) ->
                Logger.d(recordingListTag) { SummaryFormatter(entries to loadingState.value).toString() }
                launchOnMain {
                    modelReadySuspend(entries.toMutableList(), loadingState.value)
                    finishedState.value = true
                }
            }
        optionsSubject.takeUntil(disposeSignal).subscribe { launchOnMain { optionChangeSuspend(it) } }
    }

    /** A series opens its own list; a single recording plays (a recorded or running one in the live player, as a recording). */
    suspend fun clickAction(item: RecordingModels.RecordingEntry<RecordingItem>) {
        val task = item.task ?: return
        if (task is ExtendedSeriesRecordingItem) {
            router.startIntent(
                RecordingMenuIntent(
                    type = if (pageMode == RecordingPageMode.Planned) RecordingMenuType.RecordingListPlannedSeries else RecordingMenuType.RecordingListFinishedSeries,
                    seriesGuid = task.seriesGuid,
                    sortBy = sortModeState.value,
                    filterBy = filterModeState.value,
                )
            )
        } else {
            handler(task).execute(ActionType.Play, null)
        }
    }

    suspend fun playAction(item: RecordingModels.RecordingEntry<RecordingItem>) {
        item.task?.let { handler(it).execute(ActionType.Play, null) }
    }

    /**
     * DELETE: in the selection mode the marked recordings go (a series' all of them); a series entry
     * stops its series; a single recording runs the recording handler's delete.
     */
    suspend fun deleteAction(item: RecordingModels.RecordingEntry<RecordingItem>, actionSource: Boolean) {
        val task = item.task ?: return
        val marked = itemsState.value.filter { it.deleted.value }.mapNotNull { it.task }
        when {
            busy.value && marked.isNotEmpty() ->
                deleteMarked(marked.flatMap { (it as? ExtendedSeriesRecordingItem)?.recordings ?: listOfNotNull(it as? SingleRecordingItem) })
            task is ExtendedSeriesRecordingItem -> stopSeries(task)
            else -> handler(task).execute(ActionType.Delete, null)
        }
    }

    /** A two-button dialog on the first dialog layer: confirm sends a ConfirmMessage, cancel a DismissMessage. */
    private fun confirmDialog(title: String, message: String, confirm: String, cancel: String): Observable<DialogResult> =
        rootComponent.createDialogService(DialogLayer.Layer1).show(
            ComposeSingletons.dialogContent,
            OverlayDialogModel2(
                title, message,
                buttons = listOf(
                    DialogButton("confirm", confirm, ConfirmMessage::class, autofocus = true),
                    DialogButton("cancel", cancel, DismissMessage::class),
                ),
            ),
        ).takeUntil(disposeSignal)

    /**
     * After the confirmation the recordings are deleted under a progress notification whose dots
     * grow; when it ends, a notification tells whether all, some or none went, and the selection ends.
     */
    private suspend fun deleteMarked(recordings: List<SingleRecordingItem>) {
        val confirmed = confirmDialog(
            context.getString2(ResourceIds.delete_dialog_title),
            context.getString2(ResourceIds.delete_dialog_message, recordings.size),
            context.getString2(ResourceIds.delete_dialog_confirm),
            context.getString2(ResourceIds.delete_dialog_cancel),
        ).filter(SupportedUnitFilter).map(PrimaryTypeCheck).awaitFirst(false)
        if (!confirmed) return
        val progress = NotificationModelImpl(context.getString2(ResourceIds.delete_dialog_title), timeout = 2)
        val progressEnd = dialogHost.observe(progress).filter(NotifiableFilter).take(1).replay(1).autoConnect(0)
        val dots = Observable.interval(500, TimeUnit.MILLISECONDS).takeUntil(disposeSignal).subscribe(SeparatorAppender(progress))
        val deleted = CacheRepository.getInstance().countRecordings(recordings, monitoringParams).onErrorReturnItem(0).awaitFirst(0)
        progressEnd.flatMap(NotificationBuilder(dots, this, recordings, deleted)).takeUntil(disposeSignal).subscribe()
        itemsState.value.forEach { it.deleted.value = false }
        busy.value = false
        selectedCount.value = 0
    }

    /** A series entry: after the confirmation its series recording stops; a failure shows the series-stop error. */
    private suspend fun stopSeries(series: ExtendedSeriesRecordingItem) {
        val confirmed = confirmDialog(
            context.getString2(ResourceIds.textRecordingStop),
            series.title.orEmpty(),
            context.getString2(ResourceIds.confirm),
            context.getString2(ResourceIds.cancel),
        ).filter(SecondaryRecordingFilter).map(SecondarySeriesItemMapper).awaitFirst(false)
        if (!confirmed) return
        CacheRepository.getInstance().deleteSeries(series, monitoringParams)
            .onErrorComplete(SeriesStopErrorHandler(this, series))
            .takeUntil(disposeSignal)
            .subscribe()
    }

    /** In selection mode an entry's mark flips; otherwise the selection mode starts. */
    suspend fun toggleSelection(flag: Boolean, actionSource: Boolean, item: RecordingModels.RecordingEntry<RecordingItem>) {
        if (flag) {
            item.deleted.value = !item.deleted.value
        }
        busy.value = flag || itemsState.value.any { it.deleted.value }
        selectedCount.value = itemsState.value.countRecordings()
        playbackPosition.value = calculateDuration(selectedItemState.value, itemsState.value, busy.value)
    }

    private fun handler(task: RecordingItem) = RecordingHandler(
        rootComponent = rootComponent,
        backgroundImageUrl = null,
        recording = task,
        history = router,
        intentType = BaseIntentType.Forward,
        disposeComposable = disposeSignal,
        context = context,
        monitoringParams = monitoringParams,
    )

    companion object {
        val recordingListTag: String get() = TAG
    }
}

/** The recording of a page entry: the filters name it task, the model's reload recording. */
val <T> RecordingModels.RecordingEntry<T>.task: T? get() = recordingTask
val <T> RecordingModels.RecordingEntry<T>.recording: T? get() = recordingTask

/** [countRecordings] of the shown entries. */
internal fun List<RecordingModels.RecordingEntry<RecordingItem>>.countRecordings(): Int = countRecordings(this)
