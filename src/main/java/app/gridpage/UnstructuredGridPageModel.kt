/*
 * Loads a paged content grid from a URL and exposes it to Compose as state: tiles, loading flag,
 * header background and focus preview. initialize feeds each URL from urlSubject through a fetch
 * combined with user settings; mergePage writes every page into a slot array at its offset, and
 * retrieveData follows the stored previous and next links until the saved position is covered.
 * Tile focus drives a debounced preview stream and saves the focused page's URL, while tile
 * actions ask for a parental PIN or open the item. States keep their defaults until initialize
 * runs, and its subscriptions end when disposeComposable emits.
 */
package app.gridpage

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import cts.model.ExtendedBookmarkIndex as Bookmarks
import branding.Branding
import feeds.LogicalChannelData as ChannelList
import app.navigation.layer.FocusRegistry as RootComponent
import tvhs.model.GridItem as ContentItem

import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.SearchContext
import de.meldalio.android.compose.intents.UnstructuredGridIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.router.BaseIntentType
import gridui.GridPreviews as Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.rxjava.fromSuspend
import de.meldalio.tv.vod.backend.ServiceClientVod
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.AudioGridItem as FeaturedItem
import de.meldalio.tv.vod.model.tvhs.UnlockPconItem as ShowUnratedItem
import de.meldalio.tv.vod.model.tvhs.UnstructuredGridResponse as TvhsGridResponse
import de.meldalio.util.log.Logger

import vod.output.EmptyResponse
import vod.output.ResourceBaseResponse as GridResponse
import gridui.Grid
import app.text.getString as localizedString
import app.lanes.VoDInfrastructure as Infrastructure

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import de.meldalio.rxjava.Observables
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

import app.tv.teaser.findImage as color
import itemui.openItem
import app.tv.teaser.baseToPreviewDataLane as previewData

import kotlinx.coroutines.CoroutineScope

import app.coroutines.launchOnMain as launchUi
import app.list.ListItem as GridEntry
import app.monitoring.context.SystemMonitoringParameter as MonitoringParams
import compose.router.RouteScope as PageContext
import compose.router.ValueHolder as SavedValue
import options.OptionPanel
import options.PanelClosed
import options.ValueOption
import options.optionPanelHost
import pin.cache.ParentalControlCache as ParentalControl
import parentalmodel.PinRequest
import parentalmodel.PinTexts
import app.ui.compose.UrlActionContext as OpenOptions
import recording.ExtendedRecordingsList as RecordingList
import kotlinx.coroutines.rx3.awaitFirstOrDefault as awaitFirstOr
import app.rx.extensions.logOnEvents as logged
import rxlog.traced
import rxutil.fallbackOnError
import rxutil.withErrorHandling
import app.user.ItemIndex as GridSettings
import settingsdata.SettingsRepository
import text.Strings
import app.tv.lanes.getTileSubtitle as buildOptionPanel
import tiles.featuredTiles
import tiles.gridTiles
import app.tv.lanes.getTitle as gridTitle
import tiles.isFilterable
import app.search.toSearchContent as searchScope
import urls.urlOf

import java.net.URI
import java.util.concurrent.TimeUnit

import kotlin.math.max
import kotlin.math.min

/**
 * currentUrl and currentPos are saved values, so a recreated page resumes at the last focused page
 * URL and grid position; backgroundImageUrl is shared state that this model both reads and
 * overwrites.
 */
class UnstructuredGridPageModel(
    private val ctx: PageContext<MainRouterIntent, UnstructuredGridIntent>,
    private val context: Context,
    private val recordingList: State<RecordingList>,
    private val bookmarks: State<Bookmarks>,
    private val infrastructure: State<Infrastructure>,
    private val channels: State<ChannelList>,
    private val backgroundImageUrl: MutableState<String?>,
    private val disposeComposable: Observable<Unit>,
    private val currentUrl: SavedValue<String>,
    private val currentPos: SavedValue<Int>,
    private val rootComponent: RootComponent,
    private val searchContext: SearchContext,
    private val monitoringParams: MonitoringParams,
    private val scope: CoroutineScope,
) {
    /**
     * Rebuilt from every response that reaches the last stage of initialize; openOptionPanel reads
     * it when the action fires.
     */
    private var optionPanel: OptionPanel<String>? = null
    /**
     * Links taken from the last merged page; null means no page in that direction, and
     * retrieveData also clears them when a fetch yields no grid response.
     */
    private var nextUrl: String? = null
    private var prevUrl: String? = null

    /**
     * Compose-observed, so the UI can offer the option panel only while one exists; set to
     * openOptionPanel or null after each response.
     */
    var optionPanelAction: (() -> Unit)? by mutableStateOf<(() -> Unit)?>(null)
        private set

    /**
     * Updated from each response through isFilterable.
     */
    val filterable: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Fed by tile focus; initialize debounces it into preview loads.
     */
    private var previewRequests: PublishSubject<PreviewRequest> = PublishSubject.create()

    /**
     * items holds one slot per grid position; a null slot is a position whose page is not loaded
     * yet.
     */
    val gridState: MutableState<Grid.State<ContentItem>> =
        mutableStateOf(Grid.State<ContentItem>(emptyArray(), ""))

    /**
     * Written before tiles are built in initialize and read as the poster type by gridTiles,
     * including for pages fetched later by retrieveData.
     */
    private val gridSettings: MutableState<GridSettings> =
        mutableStateOf(GridSettings.defaults())

    val preview: MutableState<Previews.PreviewData> =
        mutableStateOf<Previews.PreviewData>(Previews.PreviewData.None)

    /**
     * Starts from the shared background URL; only the first argument falls back to the intent's
     * background image.
     */
    val background: MutableState<Grid.Background> =
        mutableStateOf(Grid.Background(backgroundImageUrl.value ?: ctx.route.intent.backgroundImage, backgroundImageUrl.value))

    // The states and the loader that the page hands to CatalogWithGrid.Render.
    val tilesState: State<Grid.State<ContentItem>> get() = gridState
    /**
     * Recomputed whenever gridState changes; becomes true once the last stage of initialize marks
     * the state loaded.
     */
    val loadingState: State<Boolean> = derivedStateOf { gridState.value.loaded }
    val headerState: State<Grid.Background> get() = background
    val previewState: State<Previews.PreviewData> get() = preview
    /**
     * A getter, so it returns retrieveData as initialized below instead of a value captured
     * earlier during construction.
     */
    val paginationFn: suspend (Int, Int) -> Unit get() = retrieveData

    // Loads previous and next pages until the current position covers the range [lower, upper].
    val retrieveData: suspend (Int, Int) -> Unit = { lower, upper ->
        logDebug { "retrieveData: c ${currentPos.value} - l $lower - u $upper" }
        while (currentPos.value > lower && prevUrl != null) {
            logDebug { "retrieveData prev: c ${currentPos.value}\n- $prevUrl" }
            // prevUrl is a mutable property that mergePage rewrites, so it is read once into a
            // local for the null check and the fetch.
            val url = prevUrl
            if (url != null) {
                // Both a failed fetch and an empty stream become EmptyResponse, which is not a
                // grid response and clears prevUrl, ending the loop instead of retrying.
                val response = ApplicationClientVod.fetchUnstructuredGrid(
                    url,
                    monitoring = monitoringParams.forCode(ServiceClientVod.CodeIDs.GetUnstructuredGrid),
                )
                    .map(PrevResponseMapper)
                    .onErrorResumeWith(Observable.just(EmptyResponse))
                    .awaitFirstOr(EmptyResponse)
                logDebug { "retrieveData: prev: $response" }
                if (response is TvhsGridResponse) {
                    // mergePage moves currentPos to this page's offset: at position 40 with lower
                    // 0, a previous page at offset 20 gives 20, then one at offset 0 gives 0 and
                    // the loop stops.
                    mergePage(response, url)
                } else {
                    prevUrl = null
                }
            }
        }
        while (currentPos.value < upper && nextUrl != null) {
            logDebug { "retrieveData next: c ${currentPos.value}\n- $nextUrl" }
            // Same single read of the mutable link as for prevUrl above.
            val url = nextUrl
            if (url != null) {
                val response = ApplicationClientVod.fetchUnstructuredGrid(
                    url,
                    monitoring = monitoringParams.forCode(ServiceClientVod.CodeIDs.GetUnstructuredGrid),
                )
                    .map(NextResponseMapper)
                    .onErrorResumeWith(Observable.just(EmptyResponse))
                    .awaitFirstOr(EmptyResponse)
                logDebug { "retrieveData: next: $response" }
                if (response is TvhsGridResponse) {
                    // Each merged page raises currentPos to its offset: with upper 60 and pages at
                    // offsets 20, 40 and 60, three fetches run; a page without a next link also
                    // ends the loop.
                    mergePage(response, url)
                } else {
                    nextUrl = null
                }
            }
        }
        logDebug { "retrieveData End: c ${currentPos.value}\n- $prevUrl\n - $nextUrl" }
    }

    /**
     * Seeded with the saved URL, so subscribing in initialize fetches it at once; pushing a new
     * URL makes switchMap drop the work for the previous one.
     */
    private val urlSubject: BehaviorSubject<String> =
        BehaviorSubject.createDefault(currentUrl.value)

    /**
     * Only a PanelClosed event whose option is a ValueOption holding a String navigates; every
     * other event maps to a stream that never emits, and switchMap lets a later event replace a
     * pending navigation.
     */
    private val openOptionPanel: () -> Unit = {
        val panel = optionPanel
        if (panel != null) {
            optionPanelHost(rootComponent).show(panel)
                .logged(logTag, "optionPanel")
                .switchMap { event ->
                    if (event is PanelClosed) {
                        val option = event.option
                        if (option is ValueOption) {
                            val url = option.value as? String
                            if (url != null) {
                                Observables.fromSuspend {
                                    // Replaces the current route with a grid for the chosen URL,
                                    // carrying over background, title, recording type and playback
                                    // flag.
                                    ctx.router.awaitNavigate(
                                        UnstructuredGridIntent(
                                            url,
                                            backgroundImageUrl.value,
                                            gridState.value.title,
                                            ctx.route.intent.recordingType,
                                            ctx.route.intent.elapsedPlayerPlaybackOnEnter,
                                        ),
                                        BaseIntentType.Replace,
                                    )
                                }
                            } else {
                                Observable.never<Boolean>()
                            }
                        } else {
                            Observable.never<Boolean>()
                        }
                    } else {
                        Observable.never<Boolean>()
                    }
                }
                .takeUntil(disposeComposable)
                .subscribe()
        }
    }

    /**
     * Synchronized so the reads and writes of position, links and gridState within one merge are
     * not interleaved with another merge.
     */
    @Synchronized
    private fun mergePage(response: TvhsGridResponse, callUrl: String) {
        // A page without pagination is written at position 0 and leaves both links null.
        currentPos.value = response.content.pagination?.offset ?: 0
        nextUrl = response.content.pagination?.next?.href
        prevUrl = response.content.pagination?.previous?.href
        val newTiles = currentItems(response, callUrl)

        // Example: offset 20, 10 tiles and a next link give 31 slots, the last a null slot for the
        // following page; a 25-slot array grows to 31 with its first 25 entries kept.
        val totalTileCount = currentPos.value + newTiles.size + (nextUrl?.let { 1 } ?: 0)
        // An array already long enough keeps its size, so a total set by initialize only grows
        // when a page runs past it.
        val targetArray = if (totalTileCount > gridState.value.items.size) {
            Array(totalTileCount) { i -> gridState.value.items.getOrNull(i) }
        } else {
            // Copied so the array inside the current state is not changed in place; the state
            // receives a new array.
            gridState.value.items.copyOf()
        }
        // Overwrites the slots from the offset onward, replacing placeholders or tiles already
        // there.
        newTiles.withIndex().forEach { (index, value) ->
            targetArray[currentPos.value + index] = value
        }
        gridState.value = gridState.value.copy(items = targetArray)
    }

    /**
     * Returns cells indexed by position within this page, not by absolute grid position; every
     * cell records the page URL it came from.
     */
    private fun currentItems(response: GridResponse, url: String): Array<GridEntry<Grid.Cell<ContentItem>>?> {
        // Shared by OK presses and arrow keys; the key config is passed through to openItem.
        val handler: (ContentItem, KeyCodeConfig) -> Unit = { item, key ->
            if (item is ShowUnratedItem) {
                // Unrated content is only shown after the parental PIN was entered.
                ParentalControl.verify(
                    PinRequest(
                        sessionKey = "search_parental_control_context",
                        sessionTimeoutSeconds = TimeUnit.MINUTES.toSeconds(30L),
                        texts = PinTexts(
                            title = localizedString(context, Strings.parentalPinTitle),
                            message = localizedString(context, Strings.parentalPinMessage),
                            hint = localizedString(context, Strings.parentalPinHint),
                        ),
                    )
                )
                    .map(NotHiddenFilter)
                    .distinct()
                    .take(1L)
                    .filter(TrueTestPredicate)
                    .doOnNext {
                        // Reached only when the first distinct PIN result was not a cancel: take
                        // keeps that first result and the filter drops false, so a cancelled
                        // prompt ends the stream without navigating. Only the exact
                        // hideUnrated=true text is flipped.
                        val unratedUrl = url.replace("hideUnrated=true", "hideUnrated=false")
                        // The escaped dollar sign keeps $ literal in both pattern and replacement;
                        // the parameter's value up to the next ampersand becomes 1000, and a URL
                        // without it stays unchanged.
                        val limitedUrl = Regex("\\\$limitPrincipalCpl=[^&]+")
                            .replace(unratedUrl, "\\\$limitPrincipalCpl=1000")
                        // Opens the rewritten URL in place of the current route, keeping
                        // background, title, recording type and playback flag.
                        ctx.router.navigate(
                            UnstructuredGridIntent(
                                limitedUrl,
                                backgroundImageUrl.value,
                                gridState.value.title,
                                ctx.route.intent.recordingType,
                                ctx.route.intent.elapsedPlayerPlaybackOnEnter,
                            ),
                            BaseIntentType.Replace,
                        )
                    }
                    .takeUntil(disposeComposable)
                    .subscribe()
            } else {
                // Launched through launchUi; openOptions is set only when the intent asks for
                // playback on enter.
                launchUi {
                    item.openItem(
                        context,
                        ctx.router,
                        backgroundImageUrl.value,
                        rootComponent = rootComponent,
                        keyCode = key,
                        recordingType = ctx.route.intent.recordingType,
                        openOptions = if (ctx.route.intent.elapsedPlayerPlaybackOnEnter) {
                            OpenOptions(true)
                        } else {
                            null
                        },
                        monitoringParams = monitoringParams,
                    )
                }
            }
        }

        // One featured item in the response switches the whole page to featured tiles.
        if (response is TvhsGridResponse && response.content.items.any { it is FeaturedItem }) {
            // onFocus also saves this page's URL as currentUrl, so a restored page reloads the
            // page of the last focused tile; tiles of another type become cells with a null tile.
            return response.featuredTiles(
                context,
                mapper = OkKeyAdapter(handler),
                arrowActionHandler = handler,
                onFocus = {
                    previewRequests.onNext(PreviewRequest(item = it))
                    currentUrl.value = url
                },
            )
                .mapIndexed { index, tileData ->
                    GridEntry(index, Grid.Cell<ContentItem>(url, tileData as? Tiles.FeaturedTile))
                }.toTypedArray<GridEntry<Grid.Cell<ContentItem>>?>()
        }
        // Tiles read settings, recordings, bookmarks, channels and infrastructure state at build
        // time; isRecordingHidden is true whenever the intent carries a recording type.
        return response.gridTiles(
            context,
            isRecordingHidden = ctx.route.intent.recordingType != null,
            posterType = gridSettings.value,
            channelList = channels.value,
            recordings = recordingList.value,
            watchlist = bookmarks.value,
            infrastructureFeatureList = infrastructure.value,
            mapper = OkKeyAdapterAlt(handler),
            arrowActionHandler = handler,
            onFocus = {
                previewRequests.onNext(PreviewRequest(item = it))
                currentUrl.value = url
            },
        )
            .mapIndexed { index, tileData ->
                GridEntry(index, Grid.Cell<ContentItem>(url, tileData as? Tiles.GridTile))
            }.toTypedArray<GridEntry<Grid.Cell<ContentItem>>?>()
    }

    fun initialize() {
        urlSubject
            .switchMap { url ->
                val responses = ApplicationClientVod.fetchUnstructuredGrid(
                    url,
                    monitoring = monitoringParams.forCode(ServiceClientVod.CodeIDs.GetUnstructuredGrid),
                ).map(ResponseExtractor)
                // distinctUntilChanged suppresses repeated equal responses, so unchanged data does
                // not rebuild the grid.
                val distinctResponses = responses.fallbackOnError(JustResponseSupplier).distinctUntilChanged()
                // Combined with the latest response, so a settings change rebuilds tiles for the
                // same URL without a new fetch.
                val settings = SettingsRepository.settingsUpdates(monitoringParams)
                    .map(ResultExtractor)
                    .distinctUntilChanged()
                Observables.combineLatest(distinctResponses, settings).map(StateCombiner(url))
            }
            .observeOn(AndroidSchedulers.mainThread())
            .switchMap { (response, url, settings) ->
                searchContext.update(response.searchScope())
                // Stored before building tiles because gridTiles reads it as the poster type.
                gridSettings.value = settings
                // Read before mergePage overwrites currentPos with the new page's offset, so the
                // saved position can be refilled afterwards.
                val previousPos = currentPos.value
                val tiles = currentItems(response, url)
                if (response is TvhsGridResponse) {
                    val value = gridState.value
                    // Without a total count the grid keeps its size or grows to hold the loaded page.
                    val size = response.content.pagination?.total ?: max(
                        gridState.value.items.size - 1,
                        tiles.size + (response.content.pagination?.offset ?: 0) +
                            (if (response.content.pagination?.next?.href != null) 1 else 0),
                    )
                    // Example without a total: a 31-slot grid and a page at offset 0 with 20 tiles
                    // and a next link give max(30, 21) = 30 slots; with a total of 120, exactly
                    // 120.
                    val items = arrayOfNulls<GridEntry<Grid.Cell<ContentItem>>>(size)
                    val branding = Branding(
                        response.styling?.image("wlBackgroundImage"),
                        response.styling?.image("wlOverlayLogo_Master"),
                        response.styling?.color("wlFocusColor"),
                    )
                    // Starts from empty slots so tiles of the previous URL do not remain;
                    // fixedSize records whether the size came from a total.
                    gridState.value = value.copy(
                        items = items,
                        hasFeatured = response.content.items.any { it is FeaturedItem },
                        branding = branding,
                        fixedSize = response.content.pagination?.total != null,
                    )
                    mergePage(response, url)
                    // Emits the response only after retrieveData loads pages between the new
                    // offset and the previous position, e.g. offset 0 and saved position 60 fetch
                    // next pages until 60; switchMap drops this when a newer combination arrives.
                    Observables.fromSuspend(scope.coroutineContext) {
                        retrieveData(min(currentPos.value, previousPos), max(currentPos.value, previousPos))
                        response
                    }
                } else {
                    // A non-grid response: when the route accepts queries and the URL has a
                    // non-blank query, the URL built by urlOf is pushed as the next URL and this
                    // branch emits nothing.
                    val uri = URI(url)
                    val query = uri.query
                    if (ctx.route.acceptsQuery && query != null && !query.isBlank()) {
                        urlSubject.onNext(urlOf(uri))
                        Observable.never<GridResponse>()
                    } else {
                        // Otherwise pagination is reset and the tiles, possibly none, are shown as
                        // one unpaged list with default branding.
                        currentPos.value = 0
                        nextUrl = null
                        prevUrl = null
                        gridState.value = gridState.value.copy(
                            items = tiles,
                            branding = Branding(),
                        )
                        Observable.just<GridResponse>(response)
                    }
                }
            }
            .doOnNext { response ->
                val state = gridState.value
                // Falls back from the response title to the intent title to empty, uppercased;
                // e.g. "Movies (2)" ends as "MOVIES" once the suffix is stripped.
                val title = response.gridTitle()?.uppercase()
                    ?: ctx.route.intent.title?.uppercase()
                    ?: ""
                // Marking loaded here makes loadingState true only after pagination in the
                // previous stage has finished.
                gridState.value = state.copy(title = suffixRegex.replace(title, ""), loaded = true)
                background.value = background.value.copy(brandingImage = gridState.value.branding.backgroundImage)
                optionPanel = response.buildOptionPanel(ctx, context)
                // Cleared when the new response has no panel, so the UI stops offering it.
                optionPanelAction = if (optionPanel != null) openOptionPanel else null
                filterable.value = response.isFilterable()
            }
            .traced()
            .takeUntil(disposeComposable)
            .subscribe()

        // The first preview is shown at once, later ones only after focus has settled.
        val debounced = previewRequests.debounce {
            // 0 ms while no preview is shown, otherwise 300 ms, so a request replaced within that
            // time is dropped.
            Observable.timer(
                if (preview.value == Previews.PreviewData.None) 0L else 300L,
                TimeUnit.MILLISECONDS,
            )
        }
        val previews = debounced.logged(logTag, "previewStage")
            .switchMap { request ->
                when {
                    // Items load their preview data, a request with a ready preview passes it
                    // through, and an empty request shows nothing; switchMap drops the load for an
                    // earlier focus.
                    request.item != null -> request.item.previewData(context, monitoringParams = monitoringParams)
                    request.preview != null -> Observable.just(request.preview)
                    else -> Observable.never<Previews.PreviewData>()
                }
            }
        previews.withErrorHandling()
            .logged(logTag, "previewStage 2")
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // A non-image preview clears the background image both here and in the shared
                // backgroundImageUrl, which new grid intents from this page carry.
                preview.value = it
                background.value = background.value.copy(image = (it as? Previews.Image)?.backgroundImage)
                backgroundImageUrl.value = (it as? Previews.Image)?.backgroundImage
            }
            .takeUntil(disposeComposable)
            .subscribe()
    }

    /**
     * Inline, so the message lambda is only evaluated when a printer is installed and the level
     * allows debug output.
     */
    private inline fun logDebug(message: () -> String) {
        val tag = logTag
        val printer = Logger.printer
        if (printer != null && Logger.level <= Logger.Level.DEBUG) {
            printer(tag, message(), null, null, null)
        }
    }

    /**
     * Lazy, so the factory runs once on first use and every page model shares the compiled regex.
     */
    companion object {
        // Matches a trailing counter such as " (3)" in grid titles.
        val suffixRegex: Regex by lazy(DuplicateSuffixPatternFactory)
    }
}
