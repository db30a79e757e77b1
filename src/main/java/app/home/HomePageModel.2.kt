package app.home

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import api.withErrorHandling
import assetpreview.assetPreview
import catalog.Catalog
import catalog.personalBarSubjectId
import channels.ChannelItem
import app.coroutines.launchOnMain as launchMain
import de.meldalio.android.compose.intents.HomePageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.SearchContext
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.android.compose.storage.ActiveChannelList
import de.meldalio.android.compose.ui.background.Behavior
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.templates.catalogWithLanes.CatalogWithLanes
import de.meldalio.android.compose.ui.templates.catalogWithLanes.imageUrl
import de.meldalio.android.compose.ui.templates.catalogWithLanes.templateSubjectId
import de.meldalio.android.compose.ui.templates.catalogWithLanes.withBackground
import de.meldalio.app.tv.extensions.actionMapper.ActionResult
import de.meldalio.app.tv.extensions.actionMapper.mapAssetAction
import de.meldalio.app.tv.extensions.actionMapper.mapChannelAction
import de.meldalio.app.tv.extensions.actionMapper.mapPersonAction
import de.meldalio.app.tv.extensions.actionMapper.mapProgramAction
import de.meldalio.rxjava.fromFlow
import de.meldalio.rxjava.fromSuspend
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane as TvhsLane
import de.meldalio.tv.vod.model.tvhs.TeaserGridItem as TvhsTeaser
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import app.text.getString as localizedString
import app.monitoring.context.SystemMonitoringParameter as MonitoringParams
import navigation.NavigationService
import app.navigation.layer.FocusRegistry as RootComponent
import notifications.Notification
import notifications.NotificationResult
import app.notification.notificationService
import page.PageState
import page.RoutePageContext
import de.meldalio.tv.vod.model.tvhs.PersonItem
import fenvelor.Asset
import fenvelor.FenveLorItem
import personalbarmapping.mapFenveLor
import personpreview.personPreview
import programs.ProgramItem
import promo.ClickCallback
import promo.promoPreview
import promos.PromoItem
import resources.R
import rxlog.ignoreErrors
import app.rx.extensions.logErrors
import rxlog.trace
import settings.Settings
import stage.Stages
import storage.NotificationDates
import storage.Storage
import app.lanes.LaneItem
import subpage.SubPage
import subpage.SubPageLanes
import tiles.TextTile
import tracelevels.DebugLevel
import tracing.TraceOptions
import tvpreview.channelPreview
import tvpreview.programPreview

/**
 * Page model for the home page.
 * Handles state management and UI event callbacks
 */
class HomePageModel(
    private val routePageContext: RoutePageContext<MainRouterIntent, HomePageIntent>,
    private val disposeComposable: Observable<Unit>,
    private val backgroundImageUrlPreview: MutableState<String?>,
    private val backgroundImageUrlStage: MutableState<String?>,
    private val stageBehavior: MutableState<Behavior>,
    private val laneConfigurations: PageState<LaneConfiguration>,
    private val context: Context,
    private val storage: Storage,
    private val channelListObservable: Observable<ActiveChannelList>,
    private val rootComponent: RootComponent,
    private val navigationService: NavigationService,
    private val searchContext: SearchContext,
    private val monitoringParams: MonitoringParams
) {
    private var lanesLoaded: Boolean = false
    private var stageLoaded: Boolean = false

    private val backgroundUrlSubject: PublishSubject<String> = PublishSubject.create()
    private val subjectItemClicks: PublishSubject<ItemClick> = PublishSubject.create()
    private val contentLaneSelections: PublishSubject<Any> = PublishSubject.create()
    /**
     * The first request count comes from the stored lane index. An index of 5 requests 32 lanes.
     */
    private val selectedIndexSubject: BehaviorSubject<Int> =
        BehaviorSubject.createDefault(nextSelectableIndex(laneConfigurations.value.selectedLaneIndex))

    /**
     * These ids come from the route intent and are used once, by the first personal bar update.
     */
    private var menuIds: List<String> = routePageContext.route.pageIntent.menuId

    // Becomes true once personal bar, stage and lanes are loaded, or after a timeout
    private val initialized: MutableState<Boolean> = mutableStateOf(false)

    private val fenveLorState: MutableState<CatalogWithLanes.State<FenveLorItem>> =
        mutableStateOf(CatalogWithLanes.State())
    private val stageState: MutableState<Stages.State> = mutableStateOf(Stages.State.Empty)
    private val previewState: MutableState<Previews.State> = mutableStateOf(Previews.State.Empty)
    private val stagePreviewState: MutableState<CatalogWithLanes.Background> = mutableStateOf(
        backgroundImageUrlPreview.value?.let { url ->
            CatalogWithLanes.Background.Image(backgroundUrl = url)
        } ?: CatalogWithLanes.Background.None
    )
    private val stageLaneState: MutableState<CatalogWithLanes.Background> = mutableStateOf(
        backgroundImageUrlStage.value?.let { url ->
            CatalogWithLanes.Background.Image(backgroundUrl = url, behavior = stageBehavior.value)
        } ?: CatalogWithLanes.Background.None
    )

    fun getStageState(): MutableState<Stages.State> = stageState

    fun getPreviewState(): MutableState<Previews.State> = previewState

    fun getStageLaneState(): MutableState<CatalogWithLanes.Background> = stageLaneState

    fun getStagePreviewState(): MutableState<CatalogWithLanes.Background> = stagePreviewState

    fun getFenveLorState(): MutableState<CatalogWithLanes.State<FenveLorItem>> = fenveLorState

    fun getInitialized(): MutableState<Boolean> = initialized

    init {
        backgroundUrlSubject.distinctUntilChanged().observeOn(Schedulers.computation())
            .trace(logTag, "getFenveLorSubPageStage (enter)", flags = TraceOptions(DebugLevel).flags)
            .switchMap { subPageId ->
                if (subPageId.isBlank()) {
                    // A blank id requests no sub page for the stage.
                    Observable.never<SubPage>()
                } else {
                    ApplicationClientVod.getSubPage(subPageId, monitoringParams.withComponent("Stage"))
                        .withErrorHandling()
                        .doOnNext { stageLoaded = false }
                }
            }
            .switchMap { subPage ->
                Observables.fromSuspend { Stages.State.fromSubPage(subPage, context) }
            }
            .doOnNext { stage ->
                if (stage == Stages.State.Empty) {
                    // An empty stage clears the stage background to "" rather than null. The
                    // stored URL is cleared too, so it is not restored on the next page model.
                    stageLaneState.value = stageLaneState.value.withBackground("")
                    backgroundImageUrlStage.value = ""
                }
                val selectedEntry =
                    (fenveLorState.value.fenveLor as? Catalog.FenveLorState.Loaded<FenveLorItem>)
                        ?.items
                        ?.firstOrNull { it.model?.identifier == selectedSubjectId }
                // When the entry's model has no name, the selected key falls back to the entry's
                // index as text.
                stage.selectedKey = selectedEntry?.model?.name ?: selectedEntry?.index?.toString()
                stageState.value = stage
                stageLoaded = true
                initialized.value = initialized.value || stageLoaded && lanesLoaded
            }
            .trace(logTag, "getFenveLorSubPageStage (leave)", flags = TraceOptions(DebugLevel).flags)
            .ignoreErrors()
            .takeUntil(disposeComposable)
            .subscribe()

        backgroundUrlSubject.distinctUntilChanged().observeOn(Schedulers.computation())
            .trace(logTag, "getFenveLorSubPageLanes (enter)", flags = TraceOptions(DebugLevel).flags)
            .switchMap { subPageId ->
                if (initialized.value) {
                    stagePreviewState.value = CatalogWithLanes.Background.None
                    previewState.value = Previews.State.Empty
                }
                // A blank id yields an empty lane list with ALL_CHANNELS, so the lanes are cleared
                // and pass the channel-list check.
                if (subPageId.isBlank()) {
                    Observable.just(Triple(subPageId, SubPageLanes(emptyList()), ActiveChannelList.ALL_CHANNELS))
                } else {
                    Observables.combineLatest(
                        ApplicationClientVod.getSubPageLanes(
                            subPageId,
                            selectedIndexSubject,
                            monitoringParams.withComponent("Lanes")
                        ).withErrorHandling(),
                        channelListObservable
                    ).map { (lanes, channelList) -> Triple(subPageId, lanes, channelList) }
                }
            }
            .switchMap { lanesWithChannels -> Observable.just(lanesWithChannels) }
            .filter { (_, _, channelList) -> channelList != null }
            .switchMap { (subPageId, lanes, channelList) ->
                Observables.fromSuspend { Pair(subPageId, lanes.toCatalogLanes(context, channelList)) }
            }
            .delay { Observable.timer(if (lanesLoaded) 100L else 0L, TimeUnit.MILLISECONDS) }
            .doOnNext { (subPageId, lanes) ->
                // Keep lanes that are already loaded for the same sub page
                val mergedLanes = lanes.map { lane ->
                    val existingLane = fenveLorState.value.lanes.firstOrNull { it.id == lane.id }
                    // A lane is reused only if it is already loaded and belongs to the same sub
                    // page. A lane with the same id under another sub page would otherwise keep
                    // stale items.
                    if (existingLane != null && existingLane.isLoaded &&
                        subPageId == fenveLorState.value.subPageId
                    ) {
                        existingLane
                    } else {
                        lane
                    }
                }
                val selectedEntry =
                    (fenveLorState.value.fenveLor as? Catalog.FenveLorState.Loaded<FenveLorItem>)
                        ?.items
                        ?.firstOrNull { it.model?.identifier == selectedSubjectId }
                fenveLorState.value = fenveLorState.value.copy(
                    lanes = mergedLanes,
                    subPageId = subPageId,
                    selectedKey = selectedEntry?.model?.name ?: selectedEntry?.index?.toString()
                )
                // Once true this flag stays true. It is also set when no lanes came back, or when
                // the count reaches the stored lane index. A stored index of -1 makes any result
                // count, so lanesLoaded is true after the first lanes.
                lanesLoaded = lanesLoaded || lanes.isEmpty() ||
                    lanes.size >= laneConfigurations.value.selectedLaneIndex
                initialized.value = initialized.value || stageLoaded && lanesLoaded
            }
            .trace(logTag, "getFenveLorSubPageLanes (leave)", flags = TraceOptions(DebugLevel).flags)
            .ignoreErrors()
            .takeUntil(disposeComposable)
            .subscribe()

        contentLaneSelections.observeOn(Schedulers.computation()).ofType(FenveLorSelection::class.java)
            .trace(
                logTag,
                "subjectSelectionChanged.FenveLorSelection (enter)",
                flags = TraceOptions(DebugLevel).flags
            )
            .debounce { Observable.timer(if (initialized.value) 500L else 0L, TimeUnit.MILLISECONDS) }
            .map { selection -> selection.item }
            .cast(FenveLorItem::class.java)
            .doOnNext { fenveLorItem ->
                selectedSubjectId = fenveLorItem.identifier
                val itemId = fenveLorItem.id
                val subPageId = fenveLorItem.target?.subPage?.id
                // An item without a usable sub page clears the lanes and shows its content as the
                // stage directly. Emitting "" sends both sub page pipelines down their blank-id
                // branch.
                if (subPageId == null || subPageId.isBlank()) {
                    fenveLorState.value = fenveLorState.value.copy(lanes = emptyList(), subPageId = "")
                    fenveLorItem.target?.content?.let { asset ->
                        launchMain {
                            val stage = Stages.State.fromAsset(asset, context)
                            stage.selectedKey = fenveLorItem.name
                            stageState.value = stage
                        }
                    }
                    // nextSelectableIndex(-1) is 2, so lane requests start over from the top.
                    selectedIndexSubject.onNext(nextSelectableIndex(-1))
                    laneConfigurations.value.selectedLaneIndex = -1
                    laneConfigurations.value.selectedFenveLorId = itemId
                    laneConfigurations.value.subPageId = ""
                    backgroundUrlSubject.onNext("")
                }
                // Reselecting the sub page that is already stored does nothing here, so the same
                // lanes are not requested again.
                if (subPageId != null && !subPageId.isBlank() &&
                    laneConfigurations.value.subPageId != subPageId
                ) {
                    selectedIndexSubject.onNext(nextSelectableIndex(-1))
                    laneConfigurations.value.selectedLaneIndex = -1
                    laneConfigurations.value.selectedFenveLorId = itemId
                    laneConfigurations.value.subPageId = subPageId
                    backgroundUrlSubject.onNext(subPageId)
                }
            }
            .switchMap { fenveLorItem ->
                // Notify once about content that changed since the item was last seen
                val dates = Settings.instance.notificationDates.dates
                // Date(0L) is used when the item was never seen, so any lastModified after the
                // epoch counts as new.
                val lastSeen = dates[fenveLorItem.id] ?: Date(0L)
                val lastModified = fenveLorItem.lastModified
                // The new date is stored before the notification is shown, so the same change is
                // reported only once. An item without lastModified never notifies.
                if (lastModified != null && lastSeen < lastModified) {
                    // A copy is written back as new NotificationDates instead of changing the map
                    // read from settings.
                    val updatedDates = dates.toMutableMap()
                    updatedDates[fenveLorItem.id] = lastModified
                    Settings.instance.notificationDates = NotificationDates(updatedDates)
                    rootComponent.notificationService.show(
                        Notification(
                            localizedString(context, R.string.personal_bar_new_content),
                            NotificationType.Info
                        )
                    )
                } else {
                    Observable.never<NotificationResult>()
                }
            }
            .trace(
                logTag,
                "subjectSelectionChanged.FenveLorSelection (leave)",
                flags = TraceOptions(DebugLevel).flags
            )
            .ignoreErrors()
            .takeUntil(disposeComposable)
            .subscribe()

        contentLaneSelections.observeOn(Schedulers.computation()).ofType(ContentLaneSelection::class.java)
            .trace(
                logTag,
                "subjectSelectionChanged.ContentLaneSelection (enter)",
                flags = TraceOptions(DebugLevel).flags
            )
            .doOnNext { selection ->
                laneConfigurations.value.selectedLaneIndex = selection.position.value
                selectedIndexSubject.onNext(nextSelectableIndex(selection.position.value))
            }
            .debounce {
                // The wait is 500 ms only while a preview with a background is already on screen.
                // The first preview after the lane is entered shows without waiting.
                Observable.timer(
                    if (stagePreviewState.value != CatalogWithLanes.Background.None &&
                        previewState.value != Previews.State.Empty
                    ) 500L else 0L,
                    TimeUnit.MILLISECONDS
                )
            }
            .switchMap { selection ->
                val item = selection.item
                // Unsupported item types give null, which becomes an Empty preview below.
                val preview: Observable<Previews.State>? = when (item) {
                    is Asset -> item.assetPreview(context, monitoringParams = monitoringParams)
                    is ChannelItem -> item.channelPreview(context, monitoringParams)
                    is ProgramItem -> item.programPreview(context, monitoringParams)
                    is PersonItem -> item.personPreview(context, monitoringParams)
                    is TextTile -> Observable.just<Previews.State>(
                        Previews.State.Content(title = item.text, description = "", image = null)
                    )
                    is PromoItem -> item.promoPreview()
                    else -> null
                }
                (preview ?: Observable.just<Previews.State>(Previews.State.Empty)).map { it }
            }
            .doOnNext { preview ->
                val backgroundUrl = (preview as? Previews.State.Content)?.backgroundUrl
                // A preview without a background URL, including Empty, clears the preview
                // background to "".
                if (backgroundUrl == null) {
                    stagePreviewState.value = stagePreviewState.value.withBackground("")
                    backgroundImageUrlPreview.value = ""
                } else {
                    // A non-null backgroundUrl only comes from Content, so content is non-null
                    // here. Behavior falls back to Lane.
                    val content = preview as? Previews.State.Content
                    stagePreviewState.value = stagePreviewState.value.withBackground(
                        url = backgroundUrl,
                        animate = false,
                        behavior = content?.behavior ?: Behavior.Lane,
                        color = content?.color
                    )
                    backgroundImageUrlPreview.value = backgroundUrl
                }
                previewState.value = preview
            }
            .trace(
                logTag,
                "subjectSelectionChanged.ContentLaneSelection (leave)",
                flags = TraceOptions(DebugLevel).flags
            )
            .ignoreErrors()
            .takeUntil(disposeComposable)
            .subscribe()

        subjectItemClicks.observeOn(Schedulers.computation())
            .trace(logTag, "subjectItemClicked (enter)", flags = TraceOptions(DebugLevel).flags)
            .c0 { (item, lane, backgroundUrl, key, callback) ->
                when (item) {
                    is Asset -> Observables.fromSuspend {
                        mapAssetAction(item, rootComponent, backgroundUrl, lane, key, callback)
                    }.withErrorHandling()
                    is ChannelItem -> Observables.fromSuspend {
                        mapChannelAction(item, rootComponent, backgroundUrl, lane, key)
                    }.withErrorHandling()
                    is ProgramItem -> Observables.fromSuspend {
                        mapProgramAction(item, rootComponent, backgroundUrl, key)
                    }.withErrorHandling()
                    is PersonItem -> Observables.fromSuspend {
                        mapPersonAction(item, searchContext)
                    }
                    else -> Observable.never<ActionResult>()
                }
            }
            .trace(logTag, "subjectItemClicked (leave)", flags = TraceOptions(DebugLevel).flags)
            .ignoreErrors()
            .takeUntil(disposeComposable)
            .subscribe()
    }

    fun applyMenuFilter(menuId: List<String>) {
        val fenveLor = fenveLorState.value.fenveLor as? Catalog.FenveLorState.Loaded<FenveLorItem>
        // Ids are lowercased with Locale.ROOT and blanks are dropped. "2" matches the entry with
        // index 2, and "Sport" matches an entry named "sport".
        val translatedMenuId = menuId.mapNotNull { id -> id.lowercase(Locale.ROOT).takeUnless { it.isBlank() } }
        if (fenveLor != null) {
            val item = fenveLor.items.firstOrNull { entry ->
                translatedMenuId.contains(entry.index.toString()) ||
                    translatedMenuId.contains(entry.model?.name?.lowercase(Locale.ROOT))
            }
            if (item != null) {
                // The focus id is the page, template and personal bar subject ids joined by "::".
                // The item index is appended directly to the personal bar id.
                val selectedSubjectId = "root::${HomePageConstants.pageSubjectId}::" +
                    "${CatalogWithLanes.Constants.templateSubjectId}::" +
                    "${Catalog.Constants.personalBarSubjectId}${item.index}"
                navigationService.focus(selectedSubjectId)
            }
            // With a loaded bar the filter becomes a focus request at once, and menuIds is left
            // unchanged.
            return
        }
        // The personal bar is not loaded yet, so the normalized ids are kept for initialize() to
        // apply to the first personal bar it receives.
        menuIds = translatedMenuId
    }

    private val onLaneItemSelected: (Any, TvhsLane, KeyCodeConfig, ClickCallback?) -> Unit =
        { item, lane, key, callback ->
            subjectItemClicks.onNext(ItemClick(item, lane, stagePreviewState.value.imageUrl, key, callback))
        }

    private val onContentLaneTileSelected: (Any, LaneItem.LaneIndex, String?) -> Unit = { item, position, text ->
        contentLaneSelections.onNext(ContentLaneSelection("contentLane", item, position, text))
    }

    private val onContentLaneSelected: (Any, LaneItem.LaneIndex, String?) -> Unit = { item, position, text ->
        contentLaneSelections.onNext(ContentLaneSelection("contentLane", item, position, text))
    }

    private val onFenveLorTileClicked: (FenveLorItem) -> Job = { tileModel ->
        launchMain {
            tileModel.target?.content?.let { onStageItemClicked(it) }
        }
    }

    private val onTileClicked: (FenveLorItem) -> Unit = { tileModel ->
        contentLaneSelections.onNext(FenveLorSelection(CatalogWithLanes.Constants.templateSubjectId, tileModel))
        laneConfigurations.value.selectedLaneIndex = -1
    }

    private val onStageBackgroundChanged: (String?, Behavior, c0.v0_2?) -> Unit = { url, behavior, color ->
        backgroundImageUrlStage.value = url
        stageBehavior.value = behavior
        stageLaneState.value = stageLaneState.value
            .withBackground(url = url, animate = false, behavior = behavior)
            .copy(color = color)
    }

    /**
     * Stage clicks carry the stage background instead, and the callback clears the lane preview.
     */
    private val onStageItemClicked: (Asset) -> Unit = { item ->
        subjectItemClicks.onNext(
            ItemClick(
                item,
                null,
                stageLaneState.value.imageUrl,
                callback = ClickCallback { previewState.value = Previews.State.Empty }
            )
        )
    }

    /**
     * Initialize page data
     */
    fun initialize() {
        launchMain {
            // As a fallback, initialized becomes true after 10 seconds even if personal bar, stage
            // or lanes never finish. The returned Job is not kept, so this runs even after the
            // page is left.
            delay(10000L)
            initialized.value = true
        }
        Observables.fromFlow { storage.fenveLorUpdates(monitoringParams) }
            .trace(logTag, "getFenveLor (enter)", flags = TraceOptions(DebugLevel).flags)
            .map { (fenveLor, selectedId, count) ->
                mapFenveLor(
                    fenveLor!!,
                    selectedId,
                    count,
                    { item -> onFenveLorTileClicked(item) },
                    onTileClicked
                )
            }
            .doOnNext { fenveLor ->
                val requestedMenuIds = menuIds.mapNotNull { id ->
                    id.lowercase(Locale.ROOT).takeUnless { it.isBlank() }
                }
                // Menu ids are applied to one personal bar update only. Later updates select by
                // the stored selectedFenveLorId or fall back to the first item.
                menuIds = emptyList()
                val hasSubPage = laneConfigurations.value.subPageId.length > 0
                // The stored personal bar id wins, or else a requested menu id matches. Without a
                // match the first item is selected, and an empty bar selects nothing.
                val selectedEntry = fenveLor.items.firstOrNull { entry ->
                    entry.model?.id == laneConfigurations.value.selectedFenveLorId ||
                        requestedMenuIds.isNotEmpty() && (
                            requestedMenuIds.contains(entry.index.toString()) ||
                                requestedMenuIds.contains(entry.model?.name?.lowercase(Locale.ROOT))
                            )
                } ?: fenveLor.items.firstOrNull()
                if (selectedEntry != null) {
                    selectedSubjectId = selectedEntry.model?.identifier
                    val subPageId = selectedEntry.model?.target?.subPage?.id
                    // A non-null id is forwarded even if blank; the sub page pipelines treat a
                    // blank id as no sub page.
                    if (subPageId != null) {
                        laneConfigurations.value.subPageId = subPageId
                        backgroundUrlSubject.onNext(subPageId)
                    } else {
                        val asset = selectedEntry.model?.target?.content
                        if (asset is TvhsTeaser) {
                            launchMain {
                                val stage = Stages.State.fromAsset(asset, context)
                                stage.selectedKey = selectedEntry.model?.name ?: selectedEntry.index.toString()
                                stageState.value = stage
                            }
                        }
                    }
                    // Only Tile entries can be marked selected. The match uses equality with the
                    // chosen entry.
                    val updatedItems = fenveLor.items.map { item ->
                        if (item == selectedEntry && item is Catalog.Tile<FenveLorItem>) {
                            item.copy(selected = true)
                        } else {
                            item
                        }
                    }
                    // This is -1 when the bar has no Separator.
                    val separatorIndex = fenveLor.items.indexOfFirst { it is Catalog.Separator }
                    fenveLorState.value = fenveLorState.value.copy(
                        fenveLor = fenveLor.withItems(updatedItems, separatorIndex),
                        selectedKey = selectedEntry.model?.name ?: selectedEntry.index.toString()
                    )
                }
                initialized.value = initialized.value || !hasSubPage
            }
            .trace(logTag, "getFenveLor (leave)", flags = TraceOptions(DebugLevel).flags)
            .logErrors(logTag)
            .takeUntil(disposeComposable)
            .subscribe()
    }

    companion object {
        /**
         * This is shared by every HomePageModel and outlives the instance. Both sub page pipelines
         * read it to find the selected personal bar entry.
         */
        var selectedSubjectId: String? = null

        /**
         * Number of lanes to request so that the lane at [selectedIndex] and the two after it
         * are loaded: the first of 2, 32, 62, ... that is greater than selectedIndex + 2.
         */
        private fun nextSelectableIndex(selectedIndex: Int): Int {
            // Worked numbers: -1 gives 2, since 1 < 2. 0 and 29 give 32, since 2 and 31 are below
            // 32 while 2 is not below 2. 30 gives 62.
            return (2 until Int.MAX_VALUE step 30).first { selectedIndex + 2 < it }
        }
    }
}
