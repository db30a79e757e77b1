/*
 * Drives the home page: it loads the personal bar, follows the focused tile to its sub page, fills
 * the stage and the lanes, shows a preview for the focused lane tile and runs the action for a
 * clicked item. initialize fetches the personal bar, picks a tile and pushes that tile's sub page
 * id into backgroundUrlSubject. Two pipelines subscribed in init listen to that subject, one for
 * the stage and one for the lanes. Two more pipelines turn tile focus events from
 * contentLaneSelections into sub page changes and previews, and a fifth turns subjectItemClicks
 * into actions. All results are written into Compose MutableState objects that the page reads
 * through the getters. Every subscription ends when disposeComposable emits.
 */
package app.home

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import rxutil.withErrorHandling
import app.tv.teaser.baseToPreviewDataLane as assetPreview
import fenvelor.FenveLor as Catalog
import fenvelor.navigationIdPrefix as personalBarSubjectId
import cts.model.NowOnTVItem as ChannelItem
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
import de.meldalio.android.compose.ui.templates.catalogWithLanes.LANE_NAVIGATION_ID_PREFIX
import de.meldalio.android.compose.ui.templates.catalogWithLanes.imageUrl
import de.meldalio.android.compose.ui.templates.catalogWithLanes.templateSubjectId
import de.meldalio.android.compose.ui.templates.catalogWithLanes.withBackground
import de.meldalio.app.tv.extensions.actionMapper.ActionResult
import de.meldalio.rxjava.fromFlow
import de.meldalio.rxjava.fromSuspend
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane as TvhsLane
import de.meldalio.tv.vod.model.tvhs.TeaserGridItem as TvhsTeaser
import io.reactivex.rxjava3.core.Observable
import de.meldalio.rxjava.Observables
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
import app.navigation.layer.FocusElementRegistry as NavigationService
import app.navigation.layer.FocusRegistry as RootComponent
import app.notification.NotificationModel as Notification
import app.notification.NotificationEvent as NotificationResult
import app.notification.notificationService
import app.notification.show
import compose.router.ValueHolder as PageState
import compose.router.RouteScope as RoutePageContext
import de.meldalio.tv.vod.model.tvhs.PersonItem
import tvhs.model.GridItem as Asset
import tvhs.model.TileModel as FenveLorItem
import app.tv.lanes.buildFenveLorTiles as mapFenveLor
import recording.RecordingItem as ProgramItem
import lanemapping.toTeaserPreview as promoPreview
import teasers.TeaserItem as PromoItem
import resources.R
import rxutil.withErrorHandling as ignoreErrors
import app.rx.extensions.logErrors
import app.storage.AndroidStorage as Settings
import app.stage.preview.StageState as Stages
import settings.TimePeriods as NotificationDates
import settings.SettingsStore as Storage
import app.lanes.LaneItem
import app.lanes.SubPageStage as SubPage
import app.info.AppInfo as TextTile
import tracing.PageTraceCategory as DebugLevel
import debugging.debugScope as TraceOptions
import app.compose.observePreviews as channelPreview
import previewmapping.toRecordingPreview as programPreview
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import androidx.compose.ui.graphics.Color
import app.tv.lanes.toStageData
import lanemapping.toTileList
import app.gridpage.id
import app.channel2.ActionContext
import app.channel2.TextProvider
import app.clientconfig.DcmRepositories
import app.clientconfig.getInteractionIDsByID as getInteractionByID
import app.lanes.SubPageStage
import app.stage.preview.StageState
import app.tv.lanes.getSearchIntent
import app.tv.lanes.toPreviewState
import app.tv.teaser.mapLaneAction
import app.tv.teaser.toStagePreviewData
import cts.model.NowOnTVItem
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.context.AppPackages
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.app.tv.extensions.actionMapper.FlexActionMapper
import de.meldalio.app.tv.extensions.actionMapper.RecordingHandler
import app.compose.executeAction
import app.tv.teaser.baseExecuteAction as executeAction
import de.meldalio.tv.vod.model.LaneType
import de.meldalio.tv.vod.model.tvhs.ActionKeywords
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import de.meldalio.tv.vod.model.tvhs.TeaserGridItem
import deeplink.isPackageAtLeastVersion as isPackageInstalled
import deeplink.launchDeeplink as open
import det.model.Tile
import kotlinx.coroutines.CoroutineScope
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusElementRegistry
import app.navigation.layer.FocusRegistry
import compose.router.RouteScope
import recording.RecordingItem
import tvhs.model.GridItem
import tvhs.model.TileModel
/**
 * Page model for the home page.
 * Handles state management and UI event callbacks
 */
internal class HomePageModel(
    private val routePageContext: RoutePageContext<MainRouterIntent, HomePageIntent>,
    private val disposeComposable: Observable<Unit>,
    private val backgroundImageUrlPreview: MutableState<String?>,
    private val backgroundImageUrlStage: MutableState<String?>,
    private val stageBehavior: MutableState<Behavior>,
    private val laneConfigurations: PageState<LaneConfigurations>,
    private val context: Context,
    private val storage: Storage,
    private val channelListObservable: Observable<ActiveChannelList>,
    private val rootComponent: RootComponent,
    private val navigationService: NavigationService,
    private val searchContext: SearchContext,
    private val monitoringParams: MonitoringParams
) {
    /**
     * Written on computation threads and read there and in the lane delay selector, so it is
     * volatile; it stays true once set.
     */
    @Volatile
    private var lanesLoaded: Boolean = false
    /**
     * Set to true after each stage is written, and briefly back to false while a new sub page
     * stage is being mapped.
     */
    @Volatile
    private var stageLoaded: Boolean = false

    /**
     * Carries the selected sub page id (the tile's onFocus screen href), not an image URL; a blank
     * id means the tile has no sub page. Both init pipelines subscribe to it.
     */
    private val backgroundUrlSubject: PublishSubject<String> = PublishSubject.create()
    /**
     * Clicks from lanes and from the stage; the click pipeline in init picks an action by the
     * item's type.
     */
    private val subjectItemClicks: PublishSubject<ItemClick> = PublishSubject.create()
    /**
     * Focus events of two kinds, FenveLorSelection and ContentLaneSelection, each read by its own
     * pipeline through ofType.
     */
    private val contentLaneSelections: PublishSubject<Any> = PublishSubject.create()
    /**
     * A BehaviorSubject, so getSubPageLanes gets the latest value at once on subscribe and sees
     * later ones. It starts from the stored lane index, mapped through nextSelectableIndex.
     */
    private val selectedIndexSubject: BehaviorSubject<Int> =
        BehaviorSubject.createDefault(nextSelectableIndex(laneConfigurations.value.selectedLaneIndex))

    /**
     * Menu ids from the route intent. initialize reads them for one personal bar update, and
     * applyMenuFilter stores new ones only while the personal bar is not loaded yet.
     */
    private var menuIds: List<String> = routePageContext.location.intent.menuId

    // Becomes true once personal bar, stage and lanes are loaded, or after a timeout
    private val initialized: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Personal bar row, the current sub page's lanes, the sub page id they belong to (url) and the
     * selected tile's name.
     */
    private val fenveLorState: MutableState<CatalogWithLanes.Data<FenveLorItem>> =
        mutableStateOf(CatalogWithLanes.Data())
    /**
     * Stage content. It is written by the stage pipeline, or by LaneStateLoader for tiles that
     * have a teaser but no sub page.
     */
    private val stageState: MutableState<Stages.StageData> = mutableStateOf(Stages.StageData.EmptyStageData)
    /**
     * Preview of the focused lane tile. Empty until a ContentLaneSelection is mapped, and reset to
     * Empty when the sub page changes after initialization.
     */
    private val previewState: MutableState<Previews.PreviewState> = mutableStateOf(Previews.PreviewState.Empty)
    /**
     * Starts from the preview background held in backgroundImageUrlPreview when it is non-null,
     * else Empty. The ContentLaneSelection debounce treats Empty as "nothing shown yet".
     */
    private val stagePreviewState: MutableState<CatalogWithLanes.State> = mutableStateOf(
        backgroundImageUrlPreview.value?.let { url ->
            CatalogWithLanes.CatalogWithLanesState.Item(backgroundImageUrl = url)
        } ?: CatalogWithLanes.CatalogWithLanesState.Empty
    )
    /**
     * Starts from the stored stage background and behaviour when a stage URL is held, else Empty.
     */
    private val stageLaneState: MutableState<CatalogWithLanes.State> = mutableStateOf(
        backgroundImageUrlStage.value?.let { url ->
            CatalogWithLanes.CatalogWithLanesState.Item(backgroundImageUrl = url, stageBehavior = stageBehavior.value)
        } ?: CatalogWithLanes.CatalogWithLanesState.Empty
    )

    /**
     * The getters hand out the same MutableState objects the pipelines write, so the composable
     * observes every update.
     */
    fun getStageState(): MutableState<Stages.StageData> = stageState

    fun getPreviewState(): MutableState<Previews.PreviewState> = previewState

    fun getStageLaneState(): MutableState<CatalogWithLanes.State> = stageLaneState

    fun getStagePreviewState(): MutableState<CatalogWithLanes.State> = stagePreviewState

    fun getFenveLorState(): MutableState<CatalogWithLanes.Data<FenveLorItem>> = fenveLorState

    fun getInitialized(): MutableState<Boolean> = initialized

    /**
     * The lambdas below read handler fields declared later in the class only when a value flows.
     * Values reach backgroundUrlSubject only from initialize or from the selection pipelines, so
     * construction has finished by then.
     */
    init {
        // distinctUntilChanged skips a repeated sub page id, so the stage is not fetched again.
        // switchMap drops the previous sub page's request when a new id arrives.
        backgroundUrlSubject.distinctUntilChanged().observeOn(Schedulers.computation())
            .trace(logTag, "getFenveLorSubPageStage (enter)", flags = TraceOptions(DebugLevel).flags)
            .switchMap { subPageId ->
                if (subPageId.isBlank()) {
                    // A blank id emits nothing, so stageState keeps its value. For such tiles
                    // LaneStateLoader writes the stage directly.
                    Observable.never<SubPage>()
                } else {
                    // ItemConsumer copies the sub page's search intent into searchContext before
                    // the stage is mapped.
                    ApplicationClientVod.getSubPageStage(subPageId, monitoringParams.withComponent("Stage"))
                        .withErrorHandling()
                        .doOnNext(ItemConsumer(this))
                        .doOnNext { stageLoaded = false }
                }
            }
            .switchMap { subPage ->
                Observables.fromSuspend {
                    // toStageData is suspend and is wrapped with fromSuspend. A sub page without a
                    // stage lane yields EmptyStageData.
                    subPage.stageLane?.toStageData(context, onStageBackgroundChanged, stageItemClickHandler, monitoringParams)
                        ?: Stages.StageData.EmptyStageData
                }
            }
            .doOnNext { stage ->
                if (stage == Stages.StageData.EmptyStageData) {
                    // An empty stage clears the stage background both in the lane state and in the
                    // shared backgroundImageUrlStage.
                    stageLaneState.value = stageLaneState.value.withBackground("")
                    backgroundImageUrlStage.value = ""
                }
                // Finds the personal bar tile whose identifier equals the shared
                // selectedSubjectId. This only works once the personal bar is a Row.Item.
                val selectedEntry =
                    (fenveLorState.value.fenveLor as? Catalog.Row.Item<FenveLorItem>)
                        ?.items
                        ?.firstOrNull { it.model?.identifier == selectedSubjectId }
                // The stage's selected key is the tile's name, else its index as text, else null
                // when no tile matches.
                stage.selectedKey = selectedEntry?.model?.name ?: selectedEntry?.index?.toString()
                stageState.value = stage
                stageLoaded = true
                // && binds tighter than ||, so this reads initialized || (stageLoaded &&
                // lanesLoaded). Once true it never turns false here.
                initialized.value = initialized.value || stageLoaded && lanesLoaded
            }
            .trace(logTag, "getFenveLorSubPageStage (leave)", flags = TraceOptions(DebugLevel).flags)
            .ignoreErrors()
            .takeUntil(disposeComposable)
            .subscribe()

        // A second, independent subscription to the same subject, with its own
        // distinctUntilChanged, for the lanes.
        backgroundUrlSubject.distinctUntilChanged().observeOn(Schedulers.computation())
            .trace(logTag, "getFenveLorSubPageLanes (enter)", flags = TraceOptions(DebugLevel).flags)
            .switchMap { subPageId ->
                if (initialized.value) {
                    // On a sub page change after initialization, the old preview and its
                    // background are cleared so they do not show over the new lanes.
                    stagePreviewState.value = CatalogWithLanes.CatalogWithLanesState.Empty
                    previewState.value = Previews.PreviewState.Empty
                }
                if (subPageId.isBlank()) {
                    // A blank id emits one empty lane list, which clears the lanes. Its channel
                    // list is ALL_CHANNELS so the null filter below lets it through.
                    Observable.just(Triple(subPageId, emptyList<LaneItem>(), ActiveChannelList.ALL_CHANNELS))
                } else {
                    // combineLatest emits again when either the lanes or the active channel list
                    // changes. Each emission is mapped to lanes for that channel list.
                    Observables.combineLatest(
                        ApplicationClientVod.getSubPageLanes(
                            subPageId,
                            selectedIndexSubject,
                            monitoringParams.withComponent("Lanes")
                        ).withErrorHandling(),
                        channelListObservable
                    ).map { (lanes, channelList) -> Triple(subPageId, lanes.lanes, channelList) }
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
                    // Reuses a lane object only if it has the same id, is already loaded and the
                    // state still holds this same sub page. Example: a channel list change on sub
                    // page "a" keeps a loaded lane 1, but switching to "b" takes the fresh lanes.
                    if (existingLane != null && existingLane.isLoaded &&
                        subPageId == fenveLorState.value.url
                    ) {
                        existingLane
                    } else {
                        lane
                    }
                }
                // Same lookup of the selected personal bar tile as in the stage pipeline.
                val selectedEntry =
                    (fenveLorState.value.fenveLor as? Catalog.Row.Item<FenveLorItem>)
                        ?.items
                        ?.firstOrNull { it.model?.identifier == selectedSubjectId }
                // The lanes, their sub page id and the selected tile name are written in one copy,
                // so they change together.
                fenveLorState.value = fenveLorState.value.copy(
                    lanes = mergedLanes,
                    url = subPageId,
                    selectedFenveLorTileName = selectedEntry?.model?.name ?: selectedEntry?.index?.toString()
                )
                // Stays true once set. Otherwise it becomes true for an empty list or when the
                // lane count reaches the stored index. Example: index -1 passes with any count;
                // index 5 with 3 lanes does not.
                lanesLoaded = lanesLoaded || lanes.isEmpty() ||
                    lanes.size >= laneConfigurations.value.selectedLaneIndex
                // Same sticky rule as in the stage pipeline; whichever pipeline finishes second
                // sets initialized.
                initialized.value = initialized.value || stageLoaded && lanesLoaded
            }
            .trace(logTag, "getFenveLorSubPageLanes (leave)", flags = TraceOptions(DebugLevel).flags)
            .ignoreErrors()
            .takeUntil(disposeComposable)
            .subscribe()

        // Handles focus on personal bar tiles. After initialization, only the last tile focused
        // within 500 ms is handled; before that, every tile is handled at once.
        contentLaneSelections.observeOn(Schedulers.computation()).ofType(FenveLorSelection::class.java)
            .trace(
                logTag,
                "subjectSelectionChanged.FenveLorSelection (enter)",
                flags = TraceOptions(DebugLevel).flags
            )
            .debounce { Observable.timer(if (initialized.value) 500L else 0L, TimeUnit.MILLISECONDS) }
            .map(SelectionValueMapper)
            .cast(FenveLorItem::class.java)
            .doOnNext { fenveLorItem ->
                selectedSubjectId = fenveLorItem.identifier
                // The tile id is stored as selectedFenveLorId, which initialize prefers on the
                // next personal bar load. The onFocus screen href is the sub page id.
                val itemId = fenveLorItem.id
                val subPageId = fenveLorItem.onFocus?.screen?.href
                // A tile without a sub page clears the lanes and builds the stage from the tile's
                // teaser on the main thread. It stores an empty sub page id and pushes "". Pushing
                // "" makes the stage pipeline emit nothing and the lane pipeline emit an empty
                // list.
                if (subPageId == null || subPageId.isBlank()) {
                    fenveLorState.value = fenveLorState.value.copy(lanes = emptyList(), url = "")
                    launchMain { LaneStateLoader(this@HomePageModel, fenveLorItem.onFocus?.teaser, fenveLorItem)(this) }
                    // nextSelectableIndex(-1) is 2, the count used when no lane is selected.
                    selectedIndexSubject.onNext(nextSelectableIndex(-1))
                    laneConfigurations.value.selectedLaneIndex = -1
                    laneConfigurations.value.selectedFenveLorId = itemId
                    laneConfigurations.value.subPageId = ""
                    backgroundUrlSubject.onNext("")
                }
                // Only a sub page id that differs from the stored one resets the lane index and
                // reloads. Refocusing the current tile changes nothing here.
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
                // An item never seen before counts as last seen at the epoch, so any lastModified
                // date is newer.
                val lastSeen = dates[fenveLorItem.id] ?: Date(0L)
                val lastModified = fenveLorItem.lastModified
                // Notifies only when the item changed after it was last seen. The new date is
                // stored before the notification is shown, so focusing the tile again does not
                // notify twice. switchMap drops a pending notification when the next tile is
                // handled.
                if (lastModified != null && lastSeen < lastModified) {
                    // The stored map is copied and the whole NotificationDates object is written
                    // back to the settings.
                    val updatedDates = dates.toMutableMap()
                    updatedDates[fenveLorItem.id] = lastModified
                    Settings.instance.notificationDates = NotificationDates(updatedDates)
                    rootComponent.notificationService().show(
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

        // Handles focus on lane tiles.
        contentLaneSelections.observeOn(Schedulers.computation()).ofType(ContentLaneSelection::class.java)
            .trace(
                logTag,
                "subjectSelectionChanged.ContentLaneSelection (enter)",
                flags = TraceOptions(DebugLevel).flags
            )
            .doOnNext { selection ->
                laneConfigurations.value.selectedLaneIndex = selection.position.value
                // The lane index is stored and pushed before the debounce, so the lane request
                // follows at once even while the preview waits.
                selectedIndexSubject.onNext(nextSelectableIndex(selection.position.value))
            }
            .debounce {
                // Waits 500 ms only while both a preview background and a preview are shown. The
                // first preview after a clear appears without delay.
                Observable.timer(
                    if (stagePreviewState.value != CatalogWithLanes.CatalogWithLanesState.Empty &&
                        previewState.value != Previews.PreviewState.Empty
                    ) 500L else 0L,
                    TimeUnit.MILLISECONDS
                )
            }
            .switchMap { selection ->
                val item = selection.item
                // Picks the preview source by item type. TextTile gets a title-only Mini preview,
                // and any other type maps to Empty.
                val preview: Observable<out Previews.PreviewState>? = when (item) {
                    is Asset -> item.assetPreview(context, monitoringParams = monitoringParams)
                    is ChannelItem -> item.channelPreview(context, monitoringParams)
                    is ProgramItem -> item.programPreview(context, monitoringParams)
                    is TextTile -> Observable.just<Previews.PreviewState>(
                        Previews.PreviewState.Mini(title = item.label, description = "")
                    )
                    is PromoItem -> item.promoPreview()
                    else -> null
                }
                (preview ?: Observable.just<Previews.PreviewState>(Previews.PreviewState.Empty)).map(PromoTitleMapper(selection))
            }
            .doOnNext { preview ->
                val backgroundUrl = (preview as? Previews.PreviewState.Mini)?.backgroundImage
                // A preview that is not Mini, or has no background, clears the preview background.
                if (backgroundUrl == null) {
                    stagePreviewState.value = stagePreviewState.value.withBackground("")
                    backgroundImageUrlPreview.value = ""
                } else {
                    // The Mini preview's behaviour defaults to Behavior.Lane, and its custom
                    // gradient colour is passed along.
                    val content = preview as? Previews.PreviewState.Mini
                    stagePreviewState.value = stagePreviewState.value.withBackground(
                        url = backgroundUrl,
                        animate = false,
                        behavior = content?.stageBehaviour ?: Behavior.Lane,
                        color = content?.customGradientColor
                    )
                    backgroundImageUrlPreview.value = backgroundUrl
                }
                // The preview is written after its background, in the same step.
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

        // flatMap, unlike the switchMap calls above, lets each click's action run to its end even
        // if another click arrives. Items of other types produce nothing.
        subjectItemClicks.observeOn(Schedulers.computation())
            .trace(logTag, "subjectItemClicked (enter)", flags = TraceOptions(DebugLevel).flags)
            .flatMap { (item, lane, backgroundUrl, key, callback) ->
                when (item) {
                    is Asset -> Observables.fromSuspend {
                        // Grid items run their executeAction with the click's lane, key and
                        // callback as action context. For stage clicks, that context is
                        // StageClickInteractionId.
                        ContinueWatchingActionCoroutine(this@HomePageModel, item, "", lane, key, callback)()
                    }.withErrorHandling()
                    is ChannelItem -> Observables.fromSuspend {
                        // Now-on-TV channel items go to FallbackActionCoroutine.
                        FallbackActionCoroutine(this@HomePageModel, item, key, "")()
                    }.withErrorHandling()
                    is ProgramItem -> Observables.fromSuspend {
                        // Recording items go to FlexActionCoroutine, which resolves the action
                        // from the key and the lane.
                        FlexActionCoroutine(this@HomePageModel, key, lane, "", item)()
                    }.withErrorHandling()
                    is Tile -> Observables.fromSuspend { NetflixLaunchCoroutine(this@HomePageModel, item)() }
                    else -> Observable.never<ActionResult>()
                }
            }
            .trace(logTag, "subjectItemClicked (leave)", flags = TraceOptions(DebugLevel).flags)
            .ignoreErrors()
            .takeUntil(disposeComposable)
            .subscribe()
    }

    /**
     * With the personal bar loaded, focuses the first tile that matches the ids and leaves menuIds
     * as they are, even if no tile matches. Otherwise it stores the ids for initialize.
     */
    fun applyMenuFilter(menuId: List<String>) {
        val fenveLor = fenveLorState.value.fenveLor as? Catalog.Row.Item<FenveLorItem>
        // Ids are lowercased with Locale.ROOT and blank ones dropped. Example: ["Sport", " "]
        // becomes ["sport"].
        val translatedMenuId = menuId.mapNotNull { id -> id.lowercase(Locale.ROOT).takeUnless { it.isBlank() } }
        if (fenveLor != null) {
            // A tile matches by its index as text or by its lowercased name. Example: "2" matches
            // the tile at index 2.
            val item = fenveLor.items.firstOrNull { entry ->
                translatedMenuId.contains(entry.index.toString()) ||
                    translatedMenuId.contains(entry.model?.name?.lowercase(Locale.ROOT))
            }
            if (item != null) {
                // Builds the focus id "root::<page id>::<template id>::<personal bar
                // prefix><index>".
                val selectedSubjectId = "root::${HomePageConstants.pageSubjectId}::" +
                    "${CatalogWithLanes.Constants.templateSubjectId}::" +
                    "${Catalog.Defaults.personalBarSubjectId}${item.index}"
                // Focus only moves here; the resulting selection arrives later through the tile
                // handlers.
                navigationService.focus(selectedSubjectId)
            }
            return
        }
        menuIds = translatedMenuId
    }

    /**
     * The current preview background is taken when the click happens and goes into the ItemClick.
     */
    private val onLaneItemSelected: (Any, TvhsLane, KeyCodeConfig, ActionContext?) -> Unit =
        { item, lane, key, callback ->
            subjectItemClicks.onNext(ItemClick(item, lane, stagePreviewState.value.imageUrl, key, callback))
        }

    /**
     * The position's value becomes the stored selectedLaneIndex in the ContentLaneSelection
     * pipeline.
     */
    private val onContentLaneTileSelected: (Any, LaneItem.LaneIndex, String?) -> Unit = { item, position, text ->
        contentLaneSelections.onNext(ContentLaneSelection("contentLane", item, position, text))
    }

    /**
     * Sends the same ContentLaneSelection as onContentLaneTileSelected.
     */
    private val onContentLaneSelected: (Any, LaneItem.LaneIndex, String?) -> Unit = { item, position, text ->
        contentLaneSelections.onNext(ContentLaneSelection("contentLane", item, position, text))
    }

    /**
     * Runs the tile's mapped action on the main thread; the returned Job is not kept here.
     */
    private val onFenveLorTileClicked: (FenveLorItem) -> Job = { tileModel ->
        launchMain {
            FenveLorTileClickHandler(tileModel, this@HomePageModel)(this)
        }
    }

    /**
     * Pushes the tile as a FenveLorSelection and resets the stored lane index to -1 before the
     * debounced pipeline handles it.
     */
    private val onTileClicked: (FenveLorItem) -> Unit = { tileModel ->
        contentLaneSelections.onNext(FenveLorSelection(CatalogWithLanes.Constants.templateSubjectId, tileModel))
        laneConfigurations.value.selectedLaneIndex = -1
    }

    /**
     * Called by stage content when its background changes. It updates the shared URL and
     * behaviour, then the stage lane state together with the gradient colour.
     */
    private val onStageBackgroundChanged: (String?, Behavior, Color?) -> Unit = { url, behavior, color ->
        backgroundImageUrlStage.value = url
        stageBehavior.value = behavior
        stageLaneState.value = stageLaneState.value
            .withBackground(url = url, animate = false, behavior = behavior)
            .copy(customGradientColor = color)
    }

    /**
     * Stage clicks have no lane. They carry the stage background and StageClickInteractionId as
     * callback, which ContinueWatchingActionCoroutine passes on as action context.
     */
    private val onStageItemClicked: (Asset) -> Unit = { item ->
        subjectItemClicks.onNext(
            ItemClick(
                item,
                null,
                stageLaneState.value.imageUrl,
                callback = StageClickInteractionId(this@HomePageModel)
            )
        )
    }

    // The page values the handlers below read, under their names.
    private val appContext: Context get() = context
    /**
     * Nested handler classes reach the page's values through these getters, which read the fields
     * at call time.
     */
    private val routeContext: RoutePageContext<MainRouterIntent, HomePageIntent> get() = routePageContext
    private val disposeTrigger: Observable<Unit> get() = disposeComposable
    private val stageBackgroundUrl: MutableState<String?> get() = backgroundImageUrlStage
    private val stageBackgroundHandler: (String?, Behavior, Color?) -> Unit get() = onStageBackgroundChanged
    private val stageItemClickHandler: (GridItem) -> Unit get() = onStageItemClicked

    /** A sub page's lanes as the template draws them, their tiles' clicks and selections sent to this page. */
    private suspend fun List<LaneItem>.toCatalogLanes(context: Context, channelList: ActiveChannelList) = map { lane ->
        lane.toTileList(
            context, storage, channelList == ActiveChannelList.MY_FAVORITES, onLaneItemSelected,
            onContentLaneTileSelected, onContentLaneSelected, monitoringParams.withComponent("Lanes"),
        )
    }

    /**
     * Initialize page data
     */
    fun initialize() {
        // A fallback: after ten seconds the page counts as initialized even if the stage or lanes
        // never arrive.
        launchMain {
            delay(10000L)
            initialized.value = true
        }
        // defer makes the personal bar request start only on subscribe.
        Observable.defer { ApplicationClientVod.getFenveLor(false, monitoringParams) }
            .trace(logTag, "getFenveLor (enter)", flags = TraceOptions(DebugLevel).flags)
            .map { fenveLor ->
                fenveLor.mapFenveLor(
                    null,
                    null,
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
                // Read before the sub page id is updated below, so it tells whether a sub page was
                // stored before this load.
                val hasSubPage = laneConfigurations.value.subPageId.length > 0
                // The selection order is the stored selectedFenveLorId, then the menu ids, then
                // the first tile. Example: with no stored id and menu ids ["1"], the tile at index
                // 1 is chosen.
                val selectedEntry = fenveLor.items.firstOrNull { entry ->
                    entry.model?.id == laneConfigurations.value.selectedFenveLorId
                } ?: fenveLor.items.firstOrNull { entry ->
                    requestedMenuIds.isNotEmpty() && (
                        requestedMenuIds.contains(entry.index.toString()) ||
                            requestedMenuIds.contains(entry.model?.name?.lowercase(Locale.ROOT))
                        )
                } ?: fenveLor.items.firstOrNull()
                // An empty personal bar leaves the state and the selection unchanged.
                if (selectedEntry != null) {
                    selectedSubjectId = selectedEntry.model?.identifier
                    val subPageId = selectedEntry.model?.onFocus?.screen?.href
                    // A tile with a sub page id stores it and pushes it to both init pipelines.
                    // Otherwise, only a teaser of type TvhsTeaser builds the stage.
                    if (subPageId != null) {
                        laneConfigurations.value.subPageId = subPageId
                        backgroundUrlSubject.onNext(subPageId)
                    } else {
                        val asset = selectedEntry.model?.onFocus?.teaser
                        if (asset is TvhsTeaser) {
                            launchMain { LaneStateLoader(this@HomePageModel, asset, selectedEntry.model!!)(this) }
                        }
                    }
                    // Only the tile whose list position equals the selected entry's index, and
                    // only if it is a FenveLorTile, gets autoFocus.
                    val updatedItems = fenveLor.tiles.mapIndexed { index, item ->
                        if (index == selectedEntry.index && item is Catalog.FenveLorTile<FenveLorItem>) {
                            item.copy(autoFocus = true)
                        } else {
                            item
                        }
                    }
                    // indexOfFirst gives -1 when the row has no spacer.
                    val separatorIndex = fenveLor.tiles.indexOfFirst { it is Catalog.FenveLorSpacer }
                    fenveLorState.value = fenveLorState.value.copy(
                        fenveLor = Catalog.Row.Item(updatedItems, separatorIndex),
                        selectedFenveLorTileName = selectedEntry.model?.name ?: selectedEntry.index.toString()
                    )
                }
                // Without a previously stored sub page, the page counts as initialized once the
                // personal bar is set.
                initialized.value = initialized.value || !hasSubPage
            }
            .trace(logTag, "getFenveLor (leave)", flags = TraceOptions(DebugLevel).flags)
            .logErrors(logTag)
            .takeUntil(disposeComposable)
            .subscribe()
    }

    /**
     * Runs for each fetched sub page stage in the stage pipeline and replaces the page's search
     * context with the sub page's search intent.
     */
    private class ItemConsumer(
        private val homePageModel: HomePageModel,
    ) : Consumer<Any> {
        override fun accept(t: Any) {
            // The cast throws for anything that is not a SubPageStage.
            handleItem(t as SubPageStage)
        }

        private fun handleItem(subPageStage: SubPageStage) {
            homePageModel.searchContext.context = subPageStage.subPageResponse.getSearchIntent()
        }
    }

    /**
     * Builds stage content from a tile's teaser when the tile has no sub page. It runs on the main
     * thread through launchMain.
     */
    private class LaneStateLoader(
        private val homePageModel: HomePageModel,
        private val gridItem: GridItem?,
        private val tile: TileModel,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend operator fun invoke(scope: CoroutineScope) {
            // Any item other than a TeaserGridItem gives an empty stage. Either way, the stage
            // text is the tile's title, else its id as text.
            val stageState =
                when (gridItem) {
                    is TeaserGridItem -> {
                        // The single teaser's preview data is wrapped in a one-element list and
                        // turned into stage data.
                        gridItem
                            .toStagePreviewData(
                                context = homePageModel.appContext,
                                onSelection = homePageModel.stageBackgroundHandler,
                                onItemSelected = homePageModel.stageItemClickHandler,
                                monitoringParams = homePageModel.monitoringParams,
                            )
                            .let { stagePreviewDataState -> listOf(stagePreviewDataState) }
                            .toPreviewState()
                    }
                    else -> StageState.StageData.EmptyStageData
                }.apply { text = tile.title ?: "${tile.id}" }

            // Written directly, since a blank sub page id makes the stage pipeline emit nothing.
            homePageModel.stageState.value = stageState
        }
    }

    /**
     * Swaps a Mini preview's background for the selection's overwritePreviewImageUrl and sets the
     * PromoLane behaviour. Any other preview, or a null or empty override, passes through
     * unchanged.
     */
    private class PromoTitleMapper(
        private val contentSelection: ContentLaneSelection<*>,
    ) : Function<Previews.PreviewState, Previews.PreviewState> {
        private fun applyPromoLaneTitle(previewState: Previews.PreviewState): Previews.PreviewState =
            (previewState as? Previews.PreviewState.Mini)
                ?.takeIf { !contentSelection.overwritePreviewImageUrl.isNullOrEmpty() }
                ?.copy(
                    backgroundImage = contentSelection.overwritePreviewImageUrl,
                    stageBehaviour = Behavior.PromoLane,
                ) ?: previewState

        /**
         * Used as the map step after each preview source in the ContentLaneSelection pipeline.
         */
        override fun apply(previewState: Previews.PreviewState): Previews.PreviewState {
            return applyPromoLaneTitle(previewState)
        }
    }

    /**
     * Action context for personal bar tile clicks. It loads the fenveLor text of the interaction
     * entry with the companion's interactionId.
     */
    private class FenveLorTileInteractionId(
        private val homePageModel: HomePageModel,
    ) : TextProvider {
        override suspend fun loadText(): String? =
            DcmRepositories.interactionRepository.getInteractionByID(
                id = COMPANION.interactionId,
                monitoringParams = homePageModel.monitoringParams,
            )?.fenveLor
    }

    /**
     * Maps a personal bar tile to its action with the current stage background and history.
     */
    private class FenveLorTileClickHandler(
        private val tile: TileModel,
        private val homePageModel: HomePageModel,
    ) : suspend (CoroutineScope) -> Unit {
        /**
         * Only an Action result whose action is SETCONTROL_FOCUS_FIRST_ELEMENT moves focus to the
         * first catalog lane; other results are ignored here.
         */
        override suspend fun invoke(scope: CoroutineScope) {
            tile.mapLaneAction(
                context = homePageModel.appContext,
                history = homePageModel.routeContext.history,
                backgroundImageUrl = homePageModel.stageBackgroundUrl.value,
                rootComponent = homePageModel.rootComponent,
                actionContext = FenveLorTileInteractionId(homePageModel),
                monitoringParams = homePageModel.monitoringParams,
            ).takeIf { it is ActionResult.Action && it.action == ActionKeywords.SETCONTROL_FOCUS_FIRST_ELEMENT.id }
                ?.let { homePageModel.navigationService.focusElement(getFirstElement()) }
        }

        // Navigation id of the first lane of the catalog, whose container hands the focus to its first element.
        private fun getFirstElement() =
            "root::${navigationTag(HomePageArea.Catalog)}::" +
                "${CatalogWithLanes.Constants.LANE_NAVIGATION_ID_PREFIX}0"
    }

    /**
     * Given as the callback of stage clicks, so the grid action gets the stage text as its action
     * context.
     */
    private class StageClickInteractionId(
        private val homePageModel: HomePageModel,
    ) : TextProvider {
        /**
         * Same lookup as FenveLorTileInteractionId, returning the stage text instead.
         */
        override suspend fun loadText(): String? =
            DcmRepositories.interactionRepository.getInteractionByID(
                id = COMPANION.interactionId,
                monitoringParams = homePageModel.monitoringParams,
            )?.stage
    }

    /**
     * The item is cast to NowOnTVItem, so any other type throws. A null action result becomes
     * Intent(false).
     */
    private class FallbackActionCoroutine(
        private val homePageModel: HomePageModel,
        private val item: Any?,
        private val keyCodeConfig: KeyCodeConfig,
        private val labelText: String,
    ) : suspend () -> ActionResult {
        override suspend fun invoke(): ActionResult {
            return (item as NowOnTVItem).executeAction(
                history = homePageModel.routeContext.history,
                actionKey = keyCodeConfig,
                intentType = BaseIntentType.Forward,
                rootComponent = homePageModel.rootComponent,
                context = homePageModel.appContext,
                disposeComposable = homePageModel.disposeTrigger,
                backgroundImage = homePageModel.stageBackgroundUrl.value,
                monitoringParams = homePageModel.monitoringParams,
            ) ?: ActionResult.Intent(false)
        }
    }

    /**
     * Opens the tile's deep link only when the check on the package named in AppPackages passes.
     * It returns Intent(false) in both cases.
     */
    private class NetflixLaunchCoroutine(
        private val homePageModel: HomePageModel,
        private val item: Any,
    ) : suspend () -> ActionResult.Intent {
        override suspend fun invoke(): ActionResult.Intent {
            with(homePageModel.appContext) {
                if (isPackageInstalled(AppPackages.Netflix)) {
                    open((item as Tile).deepLink)
                }
            }
            return ActionResult.Intent(false)
        }
    }

    /**
     * The action type comes from the key, the lane's action keyword and, for continue-watching
     * lanes, a preference for play. A null lane gives a null keyword and no play preference.
     */
    private class FlexActionCoroutine(
        private val homePageModel: HomePageModel,
        private val keyCodeConfig: KeyCodeConfig,
        private val lane: StructuredGridMetaLane?,
        private val label: String,
        private val item: Any?,
    ) : suspend () -> ActionResult {
        /**
         * The item is cast to RecordingItem, and the resolved type is run by FlexActionMapper with
         * a RecordingHandler that has no background image.
         */
        override suspend fun invoke(): ActionResult {
            val actionType = lane?.actionKeyword
            val isContinueWatching = lane?.type == LaneType.TypeContinueWatching
            return ActionType
                .resolveType(
                    actionKey = keyCodeConfig,
                    laneAction = actionType,
                    preferPlay = isContinueWatching,
                )
                .let { resolveActionType ->
                    RecordingHandler(
                        rootComponent = homePageModel.rootComponent,
                        backgroundImageUrl = null,
                        recording = item as RecordingItem,
                        history = homePageModel.routeContext.history,
                        intentType = BaseIntentType.Forward,
                        disposeComposable = homePageModel.disposeTrigger,
                        context = homePageModel.appContext,
                        monitoringParams = homePageModel.monitoringParams,
                    ).let { recordingHandler ->
                        FlexActionMapper.runHandler(
                            actionType = resolveActionType,
                            handler = recordingHandler,
                        )
                    }
                }
        }
    }

    /**
     * Runs a grid item's action with the click's lane, key and action context. The item is cast to
     * GridItem.
     */
    private class ContinueWatchingActionCoroutine(
        private val homePageModel: HomePageModel,
        private val item: Any?,
        private val label: String,
        private val lane: StructuredGridMetaLane?,
        private val keyCodeConfig: KeyCodeConfig,
        private val actionContext: ActionContext?,
    ) : suspend () -> ActionResult {
        override suspend fun invoke(): ActionResult {
            return (item as GridItem).executeAction(
                context = homePageModel.appContext,
                history = homePageModel.routeContext.history,
                lane = lane,
                rootComponent = homePageModel.rootComponent,
                actionKey = keyCodeConfig,
                actionContext = actionContext,
                monitoringParams = homePageModel.monitoringParams,
            )
        }
    }

    /**
     * Companion members are shared by every HomePageModel instance.
     */
    companion object COMPANION {
        /**
         * The identifier of the focused personal bar tile, used to find the selected tile. Being
         * in the companion, its value outlives each page model.
         */
        var selectedSubjectId: String? = null

        /**
         * Number of lanes to request so that the lane at [selectedIndex] and the two after it
         * are loaded: the first of 2, 32, 62, ... that is greater than selectedIndex + 2.
         */
        private fun nextSelectableIndex(selectedIndex: Int): Int {
            // Example: -1 gives 2, since 1 < 2. 0 gives 32, since 2 is not below 2. 29 gives 32,
            // and 30 gives 62.
            return (2 until Int.MAX_VALUE step 30).first { selectedIndex + 2 < it }
        }

        /**
         * The key of the DCM configuration's interaction ids that the home page's tiles, the
         * installed apps and the star key read: the one entry "*", as the star key asks for it.
         */
        const val interactionId = "*"

        /** [interactionId] in the lane mappers' call form (BackendLane's recommended app). */
        fun interactionId(): String = interactionId
    }

    /** The technical tiles' interaction (InteractionIdFetcher): the same key as [interactionId]. */
    object TECH_TILES { const val interactionKey = interactionId }

    /**
     * Unwraps the selected tile. The next step casts it to FenveLorItem, which throws for other
     * data.
     */
    private object SelectionValueMapper : Function<FenveLorSelection<*>, Any> {
        override fun apply(selection: FenveLorSelection<*>): Any {
            return selection.selectedData
        }
    }
}
