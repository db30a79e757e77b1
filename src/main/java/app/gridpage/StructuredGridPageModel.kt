/*
 * Drives a structured grid page. It loads the page's stage and its lanes for the current route URL
 * and writes the results into Compose MutableState fields that the UI reads. Tile callbacks handed
 * to the lane mapping push selections and clicks into subjects. Selections are debounced into
 * preview and preview-background state, and clicks are dispatched to grid-item or recording
 * actions. Scroll offsets become lane indices, which both raise the lane prefetch count and
 * re-emit the lane list. Events sent before initialize subscribes are dropped, because the
 * subjects are PublishSubjects, and every subscription ends when disposeComposable emits.
 */
package app.gridpage

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import app.info.AppInfo
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.SearchContext
import de.meldalio.android.compose.intents.StructuredGridIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.android.compose.storage.ActiveChannelList
import de.meldalio.android.compose.ui.background.Behavior
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.android.compose.ui.templates.catalogWithLanes.CatalogWithLanes
import de.meldalio.android.compose.ui.templates.catalogWithLanes.copyOrNew
import de.meldalio.android.compose.ui.templates.catalogWithLanes.getBackgroundImageUrl
import de.meldalio.app.tv.extensions.actionMapper.ActionResult
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.app.tv.extensions.actionMapper.FlexActionMapper
import de.meldalio.app.tv.extensions.actionMapper.RecordingHandler
import de.meldalio.rxjava.fromSuspend
import de.meldalio.tv.vod.backend.ServiceClientVod
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import de.meldalio.tv.vod.model.tvhs.StructuredGridResponse
import debugging.debugScope
import debugging.debugSettings
import app.navigation.layer.FocusRegistry
import gridtheme.StructuredGridTheme
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import de.meldalio.rxjava.Observables
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import app.lanes.LaneItem
import app.lanes.LanePage
import app.lanes.SubPageStage
import lanelist.Lanes
import app.channel2.ActionContext
import lanemapping.toTeaserPreview
import lanemapping.toTileList
import app.monitoring.context.SystemMonitoringParameter
import compose.router.RouteScope
import compose.router.ValueHolder
import app.notification.NotificationModel as NotificationModel2
import app.notification.notificationService
import app.notification.show
import app.notification.subscribe
import cts.model.NowOnTVItem
import app.compose.observePreviews as toNowOnTvPreview
import previewmapping.toRecordingPreview
import recording.RecordingItem
import resources.R
import rxutil.withErrorHandling as handleErrors
import app.rx.extensions.logOnEvents as trace
import settings.SettingsStore
import app.stage.preview.StageState
import app.search.toSearchContent as toSearchParameters
import app.tv.lanes.toStageData
import teasers.TeaserItem
import app.tv.teaser.baseExecuteAction as executeClick
import app.tv.teaser.findImage
import app.tv.teaser.baseToPreviewDataLane as toGridPreview
import tvhs.model.GridItem
import tvhs.model.TileModel
import tracing.PageTraceCategory
import app.guestmode.completeOnAnonymousAccess
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

/**
 * Model class for structured grid page operations
 */
class StructuredGridPageModel constructor(
    private val routePageContext: RouteScope<MainRouterIntent, StructuredGridIntent>,
    private val disposeComposable: Observable<Unit>,
    private val backgroundImageUrlPreview: MutableState<String?>,
    val backgroundImageUrlStage: MutableState<String?>,
    private val laneConfigurations: ValueHolder<LaneConfigurations>,
    private val lanePrefetchCount: BehaviorSubject<Int>,
    private val observableScrollPosition: Observable<Int>,
    private val context: Context,
    private val storage: SettingsStore,
    private val channelListObservable: Observable<ActiveChannelList>,
    private val rootComponent: FocusRegistry,
    private val searchContext: SearchContext,
    private val monitoringParams: SystemMonitoringParameter,
) {

    companion object;

    /**
     * Set on the main thread by the lanes chain. Once true it stays true, because the update ORs
     * with the previous value.
     */
    private var lanesLoaded = false
    /**
     * Set on the main thread by the stage chain when the stage data arrives. Together with
     * lanesLoaded it gates loadingState.
     */
    private var headerLoaded = false
    /**
     * Fed by itemClickHandler and itemFocusHandler and consumed by the click chain in initialize,
     * which flatMaps each request into an action.
     */
    private val itemClickSubject = PublishSubject.create<ItemClickData>()
    /**
     * Typed as Any so it can carry any selection object. The selection chain keeps only
     * ContentLaneSelection values through ofType.
     */
    private val selectionSubject = PublishSubject.create<Any>()
    /**
     * Holds the latest visible lane index. initialize seeds it with the saved selectedLaneIndex so
     * that the lanes chain's scan emits at once instead of waiting for the first scroll.
     */
    private val scrollPositionSubject = BehaviorSubject.create<Int>()
    /**
     * Latches to true once both the stage and the first sufficient batch of lanes have arrived. It
     * is never set back to false here.
     */
    val loadingState = mutableStateOf(false)
    val lanesState = mutableStateOf(CatalogWithLanes.Data<TileModel>())
    val overlayState = mutableStateOf<StageState.StageData>(StageState.StageData.EmptyStageData)
    val previewState = mutableStateOf<Previews.PreviewState>(Previews.PreviewState.Empty)
    /**
     * Starts from the preview background URL held by the caller, so a page that is recreated shows
     * the last preview image. A null URL gives the Empty state.
     */
    val previewBackgroundState = mutableStateOf<CatalogWithLanes.State>(
        backgroundImageUrlPreview.value?.let { imageUrl ->
            CatalogWithLanes.CatalogWithLanesState.Item(imageUrl)
        } ?: CatalogWithLanes.CatalogWithLanesState.Empty,
    )

    /**
     * Same seeding as the preview background, but from the stage URL. backgroundChangeHandler
     * later keeps both this state and backgroundImageUrlStage in step.
     */
    val stageBackgroundState = mutableStateOf<CatalogWithLanes.State>(
        backgroundImageUrlStage.value?.let { imageUrl ->
            CatalogWithLanes.CatalogWithLanesState.Item(imageUrl)
        } ?: CatalogWithLanes.CatalogWithLanesState.Empty,
    )

    // Handle item clicks
    private val itemClickHandler: (Any, StructuredGridMetaLane, KeyCodeConfig, ActionContext?) -> Unit =
        { item, lane, keyCodeConfig, _ ->
            itemClickSubject.onNext(
                ItemClickData(
                    item = item,
                    lane = lane,
                    sceneBackgroundImage = previewBackgroundState.value.getBackgroundImageUrl(),
                    keyCodeConfig = keyCodeConfig,
                ),
            )
        }

    // Handle lane item selection
    private val contentLaneClickHandler: (Any, LaneItem.LaneIndex, String?) -> Unit =
        { item: Any, index: LaneItem.LaneIndex, stackId: String? ->
            selectionSubject.onNext(
                ContentLaneSelection(
                    type = "contentLane",
                    tile = item,
                    laneId = index.value,
                    title = stackId,
                    sceneBackgroundImage = null,
                ),
            )
        }

    /**
     * Emits exactly the same ContentLaneSelection as contentLaneClickHandler. Stage lane and
     * content lane selections therefore take the same preview path.
     */
    private val stageLaneClickHandler: (Any, LaneItem.LaneIndex, String?) -> Unit =
        { item, index, stackId ->
            selectionSubject.onNext(
                ContentLaneSelection(
                    type = "contentLane",
                    tile = item,
                    laneId = index.value,
                    title = stackId,
                    sceneBackgroundImage = null,
                ),
            )
        }

    /**
     * Called by the stage data built in stageDetailSuspend. It stores the URL in the caller-owned
     * state first, then rebuilds the stage background with the given behaviour and overrides only
     * its gradient color.
     */
    private val backgroundChangeHandler: (String?, Behavior, Color?) -> Unit =
        { backgroundImageUrl, backgroundBehaviour, gradientColor ->
            backgroundImageUrlStage.value = backgroundImageUrl
            stageBackgroundState.value =
                stageBackgroundState.value.copyOrNew(
                    imageUrl = backgroundImageUrl,
                    backgroundBehaviour = backgroundBehaviour,
                ).copy(
                    customGradientColor = gradientColor,
                )
        }

    /**
     * Focusing a stage grid item is treated as an OK-key click with no lane. The current stage
     * background is passed as the scene image, so it goes through executeItemClickSuspend.
     */
    val itemFocusHandler: (GridItem) -> Unit = { tile ->
        itemClickSubject.onNext(
            ItemClickData(
                item = tile,
                lane = null,
                sceneBackgroundImage = stageBackgroundState.value.getBackgroundImageUrl(),
                keyCodeConfig = KeyCodeConfig.OK_KEY,
            ),
        )
    }

    /**
     * Wires five independent Rx chains: stage, lanes, selection preview, scroll tracking and
     * clicks. The scroll position must be seeded first, because the lanes chain reads
     * scrollPositionSubject.
     */
    fun initialize() {

        // Initialize scroll position
        scrollPositionSubject.onNext(laneConfigurations.value.selectedLaneIndex)

        // Load the stage of the sub page
        Observable.just(routePageContext.location.value.url)
            .trace(
                TAG,
                "getFenveLorSubPageStage (enter)",
                level = debugSettings(debugScope(PageTraceCategory)).level,
            )
            .switchMap { url: String ->
                ApplicationClientVod.getSubPageStage(
                    url,
                    monitoringParams.section("Stage").withCodeId(ServiceClientVod.CodeIDs.GetStructuredGrid),
                ).completeOnAnonymousAccess().doOnNext {
                    // The search context is updated from every stage response before it is paired
                    // with its URL, so search parameters follow the page even if the stage has no
                    // stage lane.
                    searchContext.update(it.subPageResponse.toSearchParameters())
                }.map { subPageStage: SubPageStage ->
                    Pair(url, subPageStage)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .switchMap { pair: Pair<String, SubPageStage> ->

                val structuredGridResponse = pair.second.subPageResponse as? StructuredGridResponse

                // Only a StructuredGridResponse carries a theme. For any other response type the
                // stage chain still runs stageDetailSuspend, but leaves the theme and the stage
                // background untouched.
                if (structuredGridResponse != null) {
                    val theme = structuredGridResponse.stringResolver
                    val wlOverlayLogo = theme?.getImageUrl("wlOverlayLogo_Master")
                    val detailsFocusColor = theme?.findImage("wlFocusColor")
                    val detailsBackground = theme?.getImageUrl("wlBackgroundImage")

                    // The lanes chain writes the same theme from its own response. Whichever of
                    // the two chains runs last sets lanesState.theme.
                    lanesState.value = lanesState.value.copy(
                        theme = StructuredGridTheme(
                            backgroundImage = detailsBackground,
                            logoImage = wlOverlayLogo,
                            focusColor = detailsFocusColor,
                        ),
                    )

                    // The stage background takes the theme's background image, while the lanes
                    // chain applies the same image to the preview background instead.
                    this.stageBackgroundState.value =
                        this.stageBackgroundState.value.copyOrNew(
                            backgroundImageUrl = detailsBackground,
                        )
                }

                // fromSuspend runs the suspend mapping as an Observable, so the switchMap cancels
                // it if a newer URL pair arrives.
                Observables.fromSuspend {
                    stageDetailSuspend(pair.second, pair.first)
                }
            }
            .doOnNext { (_, stageData: StageState.StageData): Pair<String, StageState.StageData> ->
                overlayState.value = stageData
                // loadingState only turns true here if lanesLoaded is already set. Otherwise the
                // lanes chain sets it later.
                headerLoaded = true
                loadingState.value = loadingState.value || (headerLoaded && lanesLoaded)
            }
            .trace(
                TAG,
                "getFenveLorSubPageStage (leave)",
                level = debugSettings(debugScope(PageTraceCategory)).level,
            )
            .handleErrors()
            .takeUntil(disposeComposable)
            .subscribe()

        // Setup lanes data
        Observable.just(routePageContext.location.value.url)
            .trace(
                TAG,
                "getFenveLorSubPageLanes (enter)",
                level = debugSettings(debugScope(PageTraceCategory)).level,
            )
            .switchMap { url: String ->
                Observables.combineLatest(
                    ApplicationClientVod.getSubPageLanes(
                        url,
                        lanePrefetchCount,
                        monitoringParams.section("Lanes"),
                    ).completeOnAnonymousAccess(),
                    channelListObservable,
                ).map { (details, channelList) ->
                    Triple<String, LanePage, ActiveChannelList>(url, details, channelList)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .switchMap { (laneUrl, lanePage, channelList) ->
                val structuredGridResponse = lanePage.subPageResponse as? StructuredGridResponse
                // Stays null when the response is not a StructuredGridResponse or has no content
                // lanes. In that case the all-lanes-hidden check further down is skipped.
                var total: Int? = null

                if (structuredGridResponse != null) {
                    val theme = structuredGridResponse.stringResolver
                    val wlOverlayLogo = theme?.getImageUrl("wlOverlayLogo_Master")
                    val detailsFocusColor = theme?.findImage("wlFocusColor")
                    val detailsBackground = theme?.getImageUrl("wlBackgroundImage")

                    lanesState.value = lanesState.value.copy(
                        theme = StructuredGridTheme(
                            backgroundImage = detailsBackground,
                            logoImage = wlOverlayLogo,
                            focusColor = detailsFocusColor,
                        ),
                    )

                    previewBackgroundState.value =
                        previewBackgroundState.value.copyOrNew(
                            backgroundImageUrl = detailsBackground,
                        )

                    // The total lane count from the response is later compared with the number of
                    // hidden mapped lanes.
                    total = structuredGridResponse.content?.lanes?.size
                }

                // Because of combineLatest, a new active channel list re-runs this mapping with
                // the same lane page. The MY_FAVORITES check inside laneTilesSuspend can then
                // change the tiles.
                Observables.fromSuspend {
                    laneTilesSuspend(
                        lanePage = lanePage,
                        laneUrl = laneUrl,
                        totalLaneCount = total,
                        includeContinueWatching = channelList,
                    )
                }
            }
            .filter { (lanesWithUrl, remaining) ->
                lanesWithUrl.second.size >= remaining
            }
            .map { it.first }
            .switchMap { (laneUrl, lanes, totalLaneCount) ->
                scrollPositionSubject.scan { a, b -> maxOf(a, b) }
                    .distinctUntilChanged().map {
                        // scan with maxOf only emits when the highest lane index reached so far
                        // grows. For scroll indices 2, 1, 4 it yields 2, 2, 4, and
                        // distinctUntilChanged reduces this to 2, 4. Each emission re-applies the
                        // same lane list, and a new lane page replaces this inner stream through
                        // switchMap.
                        Triple(laneUrl, lanes, totalLaneCount)
                    }
            }
            .doOnNext { (laneUrl, lanes, totalLaneCount) ->
                // Keep lanes that were already hidden in their current form
                val updatedLanes = lanes.map { newLane ->
                    lanesState.value.lanes.firstOrNull { it.id == newLane.id }
                        ?.takeIf { it.isHidden } ?: newLane
                }

                // The URL is stored with the lanes, so lanesState always names the page its lanes
                // came from.
                lanesState.value = lanesState.value.copy(
                    lanes = updatedLanes,
                    url = laneUrl,
                )

                // Example: with selectedLaneIndex 5, a batch of 3 lanes leaves the flag false and
                // a batch of 6 sets it. An empty batch also sets it, so an empty page does not
                // block loadingState.
                lanesLoaded = lanesLoaded || lanes.isEmpty() || lanes.size >= laneConfigurations.value.selectedLaneIndex
                loadingState.value = loadingState.value || (headerLoaded && lanesLoaded)

                // The check counts hidden lanes among the mapped lanes. If totalLaneCount is 0, it
                // holds even when no lane is hidden.
                totalLaneCount?.let { laneCount ->
                    // Every lane is hidden: report the error and leave the page
                    if (updatedLanes.count { it.isHidden } >= laneCount) {
                        // show returns a stream that runs only when subscribed, which is why
                        // subscribe is chained directly onto it.
                        rootComponent.notificationService().show(
                            NotificationModel2(
                                context.getString(R.string.structured_grid_empty),
                                NotificationType.Error,
                            ),
                        )
                            .subscribe()
                        // After the error notification the page navigates backward. This chain
                        // keeps running until disposeComposable emits.
                        routePageContext.current.startIntentAsync(intentType = BaseIntentType.Backward)
                    }
                }
            }
            .trace(
                TAG,
                "getFenveLorSubPageLanes (leave)",
                level = debugSettings(debugScope(PageTraceCategory)).level,
            )
            .handleErrors()
            .takeUntil(disposeComposable)
            .subscribe()

        // Handle tile selection
        selectionSubject
            .observeOn(Schedulers.computation())
            .ofType(ContentLaneSelection::class.java)
            .trace(
                TAG,
                "subjectSelectionChanged.ContentLaneSelection (enter)",
                level = debugSettings(debugScope(PageTraceCategory)).level,
            )
            .debounce { _: ContentLaneSelection<*> ->
                // Update at once while nothing is previewed, otherwise wait for the selection to settle
                Observable.timer(
                    if (previewState.value == Previews.PreviewState.Empty) 0L else 500L,
                    TimeUnit.MILLISECONDS,
                )
            }
            .switchMap { selection ->
                val tile = selection.tile
                // This local shadows the previewState field. Only the field is read in the
                // debounce, and only the field is written in doOnNext. Unknown tile types map to
                // null, which later becomes the Empty preview.
                val previewState = when (tile) {
                    is GridItem -> tile.toGridPreview(
                        context,
                        monitoringParams = monitoringParams,
                    )

                    is NowOnTVItem -> {
                        // Unlike the other branches, NowOnTVItem previews come from an observing
                        // helper that may emit more than once. switchMap drops them when a newer
                        // selection arrives.
                        tile.toNowOnTvPreview(context, monitoringParams)
                    }

                    is RecordingItem -> tile.toRecordingPreview(context, monitoringParams)

                    is AppInfo -> Observable.just<Previews.PreviewState>(
                        Previews.PreviewState.Mini(
                            title = tile.title,
                            description = "",
                        ),
                    )

                    is TeaserItem -> tile.toTeaserPreview()

                    else -> null
                }

                (
                    previewState
                        ?: Observable.just<Previews.PreviewState>(Previews.PreviewState.Empty)
                    ).map { previewState1: Previews.PreviewState ->
                    if (previewState1 is Previews.PreviewState.Mini && !selection.title.isNullOrEmpty()) {
                        // For a Mini preview from a selection with a non-empty title, that title
                        // is used as the background image and the behaviour switches to PromoLane.
                        // Example: title "x" with Mini(A) gives Mini(A, backgroundImage = "x",
                        // PromoLane).
                        previewState1.copy(
                            backgroundImage = selection.title,
                            stageBehaviour = Behavior.PromoLane,
                        )
                    } else {
                        // Non-Mini previews, and Mini previews from selections without a title,
                        // pass through unchanged.
                        previewState1
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Only a Mini preview carries a background URL. Any other preview type, including
                // Empty, takes the null branch.
                val mini = it as? Previews.PreviewState.Mini
                val url = mini?.backgroundImage

                // Without a URL the preview background is reset to an empty image URL, and the
                // caller's state is also set to an empty string rather than null.
                if (url == null) {
                    previewBackgroundState.value =
                        previewBackgroundState.value.copyOrNew(
                            imageUrl = "",
                        )
                    backgroundImageUrlPreview.value = ""
                } else {
                    // The background behaviour falls back to Lane unless the Mini preview names
                    // one, and the splash overlay is switched off.
                    previewBackgroundState.value =
                        previewBackgroundState.value.copyOrNew(
                            imageUrl = url,
                            showOverlaySplash = false,
                            backgroundBehaviour = mini?.stageBehaviour ?: Behavior.Lane,
                            customGradientColor = mini?.customGradientColor,
                        )
                    backgroundImageUrlPreview.value = url
                }
                // The field is written last, after the backgrounds. The debounce in this chain
                // reads it to choose between an immediate update and a 500 ms wait.
                previewState.value = it
            }
            .trace(
                TAG,
                "subjectSelectionChanged.ContentLaneSelection (leave)",
                level = debugSettings(debugScope(PageTraceCategory)).level,
            )
            .takeUntil(disposeComposable)
            .subscribe()

        // Handle scroll position changes
        observableScrollPosition.observeOn(Schedulers.computation())
            .trace(
                TAG,
                "subjectScrollPosition (enter)",
                level = debugSettings(debugScope(PageTraceCategory)).level,
            )
            .doOnNext { scrollPosition ->
                // Convert the scroll offset into the index of the visible lane
                val laneIndex = ceil((scrollPosition.toFloat() - 291) / 351).toInt()
                // The index goes both to the lanes chain, through scrollPositionSubject, and into
                // the shared lane configuration, which initialize reads on the next start.
                scrollPositionSubject.onNext(laneIndex)
                laneConfigurations.value.selectedLaneIndex = laneIndex

                // Request more lanes when the visible lane comes close to the loaded ones
                if (laneIndex + 3 >= (lanePrefetchCount.value ?: 0)) {
                    // Example: with a prefetch count of 10 and lane index 7, 7 + 3 ≥ 10, so the
                    // count becomes 17. With no value yet the count is taken as 0, so the first
                    // scroll sets it to 7. The subject is passed into getSubPageLanes in the lanes
                    // chain.
                    lanePrefetchCount.onNext(
                        (lanePrefetchCount.value ?: 0) + 7,
                    )
                }
            }
            .trace(
                TAG,
                "subjectScrollPosition (leave)",
                level = debugSettings(debugScope(PageTraceCategory)).level,
            )
            .takeUntil(disposeComposable)
            .subscribe()

        // flatMap lets click actions run side by side. A later click does not cancel an earlier
        // one, unlike the switchMap chains above.
        itemClickSubject.observeOn(Schedulers.computation())
            .trace(
                TAG,
                "subjectItemClicked (enter)",
                level = debugSettings(debugScope(PageTraceCategory)).level,
            )
            .flatMap { request ->
                val (item, lane, sceneBackgroundImage, keyCodeConfig) = request
                // Only GridItem and RecordingItem clicks lead to an action. Any other item maps to
                // Observable.never(), which emits nothing and does not complete.
                when (item) {
                    is GridItem -> Observables.fromSuspend {
                        executeItemClickSuspend(
                            itemData = item,
                            sceneBackgroundImage = sceneBackgroundImage,
                            lane = lane,
                            keyCodeConfig = keyCodeConfig,
                        )
                    }.completeOnAnonymousAccess()

                    is RecordingItem -> {
                        Observables.fromSuspend {
                            executeFlexActionSuspend(
                                keyCodeConfig = keyCodeConfig,
                                lane = lane,
                                sceneBackgroundImage = sceneBackgroundImage,
                                itemData = item,
                            )
                        }.completeOnAnonymousAccess()
                    }

                    else -> Observable.never()
                }
            }
            .trace(
                TAG,
                "subjectItemClicked (leave)",
                level = debugSettings(debugScope(PageTraceCategory)).level,
            )
            .handleErrors()
            .takeUntil(disposeComposable)
            .subscribe()
    }

    /**
     * Runs the grid item's click action in the current route scope. The ActionResult is passed
     * back to the click chain.
     */
    private suspend fun executeItemClickSuspend(
        itemData: GridItem,
        sceneBackgroundImage: String?,
        lane: StructuredGridMetaLane?,
        keyCodeConfig: KeyCodeConfig,
    ): ActionResult {

        return itemData.executeClick(
            context,
            routePageContext.current,
            sceneBackgroundImage,
            lane,
            rootComponent,
            keyCodeConfig,
            monitoringParams = monitoringParams,
        )
    }

    /**
     * Resolves the action from the pressed key and the lane's configured actions, then runs it
     * through a RecordingHandler. The handler navigates forward and stops on disposeComposable.
     */
    private suspend fun executeFlexActionSuspend(
        keyCodeConfig: KeyCodeConfig,
        lane: StructuredGridMetaLane?,
        sceneBackgroundImage: String?,
        itemData: RecordingItem,
    ): ActionResult {

        // A null lane, as sent for items without a lane, passes null actions, so the type depends
        // only on the key.
        val action = ActionType.resolveType(keyCodeConfig, lane?.actions)

        return FlexActionMapper.runHandler(
            actionType = action,
            handler = RecordingHandler(
                idProvider = rootComponent,
                sceneBackgroundImage = sceneBackgroundImage,
                detailItem = itemData,
                parentScope = routePageContext.current,
                navigationType = BaseIntentType.Forward,
                disposeSignal = disposeComposable,
                context = context,
                monitoringParams = monitoringParams,
            ),
        )
    }

    /**
     * Turns the stage lane into stage data wired to backgroundChangeHandler and itemFocusHandler.
     * It returns the URL alongside so the stage chain can destructure the pair.
     */
    private suspend fun stageDetailSuspend(
        subPageStage: SubPageStage,
        laneUrl: String,
    ): Pair<String, StageState.StageData> {

        val stageData = subPageStage.stageLane?.let {
            it.toStageData(
                context,
                backgroundChangeHandler,
                itemFocusHandler,
                monitoringParams,
            )
        }

        // A stage without a stage lane yields EmptyStageData, so overlayState is still written and
        // headerLoaded is still set.
        return Pair(first = laneUrl, second = stageData ?: StageState.StageData.EmptyStageData)
    }

    /**
     * Maps every loaded lane into a tile list. It returns the URL, the tile lists and the
     * response's lane count, together with the number of lanes the filter in initialize requires.
     */
    private suspend fun laneTilesSuspend(
        lanePage: LanePage,
        laneUrl: String,
        totalLaneCount: Int?,
        includeContinueWatching: ActiveChannelList,
    ): Pair<Triple<String, List<Lanes.TileList<out Tiles.TileData<*, *>>>, Int?>, Int> {
        // Each lane gets the three click handlers and the Lanes/Item monitoring subsection.
        // Whether the active channel list is MY_FAVORITES is passed as a flag.
        val mappedLanes = lanePage.lanes.map { laneData ->
            laneData.toTileList(
                context,
                storage,
                includeContinueWatching == ActiveChannelList.MY_FAVORITES,
                itemClickHandler,
                contentLaneClickHandler,
                stageLaneClickHandler,
                monitoringParams.subsection("Lanes", "Item"),
            )
        }
        // map yields one tile list per lane, so the subtraction is zero and remaining equals
        // lanePage.totalCount. For example, with totalCount 20 and 7 loaded lanes, the filter
        // holds the batch back until at least 20 lanes are mapped.
        val remaining = lanePage.totalCount - (lanePage.lanes.size - mappedLanes.size)

        return Pair(
            first = Triple(laneUrl, mappedLanes, totalLaneCount),
            second = remaining,
        )
    }
}
