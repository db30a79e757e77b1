/*
 * Builds the observable state behind a cast member's detail page and keeps it current through
 * three RxJava streams started by loadDetailPage. The first loads the person's details, then their
 * filmography lanes filtered by parental settings, and turns them into tiles. Tile focus and tile
 * key actions go into two subjects. One subject debounces focus and loads a preview and
 * background. The other runs the item's action, or waits for a parental unlock. All three streams
 * hop between the computation and main schedulers, write Compose state only on the main thread,
 * and stop when disposeComposable emits.
 */
package app.detail.ltv

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.R
import de.meldalio.android.compose.intents.DetailPageCastIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.preview.Previews.PreviewState as PreviewData
import de.meldalio.rxjava.fromCoroutine
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.PersonDetailsResponse as CastDetailResponse
import de.meldalio.tv.vod.model.tvhs.GroupGridItem as CategoryItem
import de.meldalio.tv.vod.model.tvhs.SearchGridResponse as LanesResponse
import de.meldalio.tv.vod.model.tvhs.MoreItem
import app.detail.ltv.ItemClickDataCast as ItemClickData
import app.text.getString
import androidx.compose.ui.text.AnnotatedString
import de.meldalio.tv.vod.model.tvhs.UnlockPconItem as ParentalLockedItem
import detailpage.DetailPage
import app.navigation.layer.FocusRegistry
import tvhs.model.GridItem
import io.reactivex.rxjava3.core.Observable
import de.meldalio.rxjava.Observables
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import search.LaneConfigurations
import fenvelor.FenveLor
import app.tv.teaser.baseExecuteAction as performAction
import mapping.toMoreTile
import app.tv.teaser.baseToPreviewDataLane as toPreview
import app.tv.teaser.baseToTile as toTile
import app.monitoring.context.SystemMonitoringParameter
import parental.model.ParentalBlockingStatusParameter as ParentalStatusRequest
import parental.model.ParentalUnblockMessages
import parental.model.ParentalUnblockParameter
import pin.cache.ParentalControlCache as ParentalControl
import app.recordings.CacheRepository
import app.recordings.loadRecordings
import app.recordings.observeConfigurations
import app.recordings.observeParentalConfig
import compose.router.RouteScope
import compose.router.ValueHolder
import app.rx.extensions.logErrors
import app.rx.extensions.startWithTimeout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.tuple.Tuple4
import tvhs.model.MultiLaneSearchGridContent

/**
 * The caller's backgroundImageUrl state is shared: the page load writes the cast image into it and
 * each focused tile later replaces it with its own preview image, or null.
 */
class CastDetailPageModel(
    private val context: Context,
    private val routePageContext: RouteScope<MainRouterIntent, DetailPageCastIntent>,
    private val disposeComposable: Observable<Unit>,
    private val backgroundImageUrl: MutableState<String?>,
    private val rootComponent: FocusRegistry,
    private val laneConfigurations: ValueHolder<LaneConfigurations>,
    private val monitoringParams: SystemMonitoringParameter
) {
    /**
     * Set to true after the lanes arrive, or earlier, right after the header, when the route was
     * reached by back navigation. Once true it is never set back to false here.
     */
    var isLoading: Boolean by mutableStateOf(false)

    /**
     * Holds the rendered lanes; only the lane list is replaced on each update, other fields are
     * kept by copy.
     */
    val laneState: MutableState<DetailPage.CastDetailPageData> =
        mutableStateOf(DetailPage.CastDetailPageData())

    /**
     * Receives tile clicks and key presses; consumed by the action stream at the end of
     * loadDetailPage.
     */
    private val gridItemSubject: PublishSubject<ItemClickData> = PublishSubject.create()

    /**
     * Typed as Any, but the preview stream keeps only ContentLaneSelection values, so anything
     * else sent here is dropped.
     */
    private val selectionSubject: PublishSubject<Any> = PublishSubject.create()

    /**
     * Header holds the cast name and roles; detail holds the preview of the focused tile.
     */
    val headerPreviewData: MutableState<PreviewData> = mutableStateOf(PreviewData.Empty)
    val detailPreviewData: MutableState<PreviewData> = mutableStateOf(PreviewData.Empty)


    /**
     * Both URLs start from the caller's value at construction. pageBackgroundImageUrl later takes
     * the cast image, and backgroundImageUrl takes the focused tile's image.
     */
    val backgroundState: MutableState<DetailPage.ImageData> =
        mutableStateOf(
            DetailPage.ImageData(
                backgroundImageUrl = backgroundImageUrl.value,
                pageBackgroundImageUrl = backgroundImageUrl.value
            )
        )

    /**
     * Every focus event is reported with lane index 0, whichever lane the tile is in.
     */
    private val onItemSelected: (GridItem) -> Unit = { gridItem ->
        selectionSubject.onNext(ContentLaneSelection("contentLane", gridItem, 0))
    }

    /**
     * Tile clicks reuse this with KeyCodeConfig.OK_KEY, so clicks and other keys share one path.
     */
    private val onItemKeyAction: (GridItem, KeyCodeConfig) -> Unit = { gridItem, keyCode ->
        gridItemSubject.onNext(ItemClickData(item = gridItem, actionKey = keyCode))
    }

    /**
     * The unlock timeout is 30 minutes given in seconds, so 1800. The same scenario name is reused
     * with timeout 0 to read the current blocking status when lanes are built.
     */
    private val searchParams =
        ParentalUnblockParameter(
            scenario = "search_parental_control_context",
            timeout = TimeUnit.MINUTES.toSeconds(30L),
            userActionData = ParentalUnblockMessages(
                header = getString(
                    context,
                    R.string.parental_unblock_description
                ),
                description = context.getString(R.string.parental_unblock_error),
                comfortFeatureLabel = context.getString(R.string.parental_unblock_information)
            )
        )

    /**
     * Must be called once per model; each call subscribes three more streams to the same subjects
     * and state. An error from the details request is replaced by an empty CastDetailResponse, so
     * the page still shows the fallback title.
     */
    fun loadDetailPage() {
        // load the page data
        ApplicationClientVod.loadUrl(
            routePageContext.location.intent.detailsUrl,
            monitoringParameter = monitoringParams
        )
            .map { it.data }
            .ofType(CastDetailResponse::class.java)
            .onErrorResumeNext { Observable.just(CastDetailResponse()) }
            .startWithTimeout(TAG, CastDetailResponse(), 2.seconds)
            .observeOn(AndroidSchedulers.mainThread())

            // show the response on the UI
            .doOnNext { response ->
                headerPreviewData.value = PreviewData.FocusableText(
                    headline = response.content.fullName ?: context.getString(R.string.cast_title_fallback),
                    description = response.content.roles.takeIf { it.isNotEmpty() }?.joinToString(", ")
                )

                // Only the page background is replaced; the item background set by focus stays as
                // it is.
                backgroundState.value = backgroundState.value.copy(
                    pageBackgroundImageUrl = response.content.image?.href
                )

                backgroundImageUrl.value = response.content.image?.href
                // The OR keeps a true value from an earlier load.
                isLoading = isLoading || routePageContext.location.isBackNavigation
            }
            .observeOn(Schedulers.computation())
            // fetch the detail page data
            .switchMap { response ->
                val lanes = response.content.filmographyLink?.href?.let { lanesUrl ->
                    Observables.combineLatest(
                        CacheRepository.instance().observeParentalConfig(monitoringParams),
                        CacheRepository.instance().observeConfigurations(monitoringParams),
                        ParentalControl.fetchParentalControl(
                            ParentalStatusRequest(scenario = searchParams.scenario, timeout = 0L)
                        )
                    ).switchMap { (parentalSettings, ageSettings, blockingStatus) ->
                        val hideUnrated = parentalSettings.unratedContent.isLocked && blockingStatus.isBlocked
                        // An age parameter is built only while parental control is blocked;
                        // otherwise null is passed and the suffix is empty. With a pair ("age",
                        // "12") the suffix is "&age=12".
                        val ageParameter = ApplicationClientVod.ageRatingParameters(
                            if (blockingStatus.isBlocked) ageSettings.getMinimumAge() else null
                        ).firstOrNull()?.let { "&${it.first}=${it.second}" } ?: ""
                        // The URL is extended with &, so lanesUrl is expected to carry a query
                        // already. The escaped dollar yields a literal "$hideUnrated" key, for
                        // example "…&$hideUnrated=true&age=12". Because this is a switchMap, a new
                        // parental or configuration value reloads the lanes and drops the older
                        // request.
                        ApplicationClientVod.loadUrl(
                            "$lanesUrl&\$hideUnrated=$hideUnrated$ageParameter",
                            monitoringParameter = monitoringParams
                        )
                    }
                        .map { it.data }
                        .ofType(LanesResponse::class.java)
                        .startWithTimeout(TAG, LanesResponse.empty, 2.seconds)
                } ?: Observable.just(LanesResponse.empty)

                // combineLatest emits only after all four sources have emitted once, then again on
                // any later change, so new recordings or bookmarks rebuild the tiles without
                // reloading lanes.
                Observable.combineLatest(
                    lanes,
                    CacheRepository.instance().loadRecordings(monitoringParams),
                    CacheRepository.observeBookmarks(monitoringParams = monitoringParams),
                    ApplicationClientVod.infrastructure(monitoringParams),
                    ::Tuple4
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { (lanesResponse, recordings, bookmarks, infrastructure) ->
                val lanes = lanesResponse.getLayout()
                // Any layout other than MultiLaneSearchGridContent clears all lanes.
                laneState.value = laneState.value.copy(when (lanes) {
                    is MultiLaneSearchGridContent -> {
                        // A lane is dropped if even one of its items is a CategoryItem.
                        lanes.lanes.filter {
                            // Filter out lanes that contain category items
                            it.items.none { item -> item is CategoryItem }
                        }.map { lane ->
                            // lanes with a link and more than five items get a trailing link tile
                            val moreTile = if (lane.allItems?.href != null && lane.items.size > 5) {
                                // With 6 items and a link, a seventh tile is appended; with 5
                                // items none is. Its click is sent as OK_KEY through the same
                                // action stream as normal tiles.
                                MoreItem(
                                    link = lane.allItems,
                                    title = context.getString(R.string.lane_show_all)
                                ).toMoreTile(
                                    { onItemKeyAction(it, KeyCodeConfig.OK_KEY) },
                                    onItemSelected,
                                    onItemSelected
                                ).copy(topIcon = R.drawable.ic_show_all)
                            } else {
                                null
                            }
                            // Titles are upper-cased before display, and the count comes from
                            // lane.itemsCount, not from the number of tiles built.
                            FenveLor.LaneItem(
                                lane.title?.uppercase()?.let { AnnotatedString(it) },
                                lane.itemsCount,
                                lane.items.map {
                                    it.toTile(
                                        context = context,
                                        recordingList = recordings,
                                        infrastructure = infrastructure,
                                        bookmarks = bookmarks,
                                        onClick = { item -> onItemKeyAction(item, KeyCodeConfig.OK_KEY) },
                                        onAction = onItemKeyAction,
                                        onFocusIn = onItemSelected,
                                    )
                                } + listOfNotNull(moreTile)
                            )
                        }
                    }

                    else -> emptyList()
                })
                // Set after each lane update, including an empty one.
                isLoading = true

            }
            .takeUntil(disposeComposable)
            .subscribe()

        // update the preview and background for the selected item
        selectionSubject.observeOn(Schedulers.computation())
            .ofType(ContentLaneSelection::class.java)
            .debounce(debounceDuration.inWholeMilliseconds, TimeUnit.MILLISECONDS)
            .switchMap { selection ->
                laneConfigurations.value.selectedLaneIndex = selection.laneIndex
                // The lane index is stored before the preview loads. With switchMap, a later
                // selection cancels a preview still loading, and debounce lets through only the
                // last focus after 500 ms without another.
                val item = selection.selectedData
                if (item is GridItem) {
                    item.toPreview(context, monitoringParams = monitoringParams)
                } else {
                    Observable.just<PreviewData>(PreviewData.Empty)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Only Mini previews carry a background; any other preview, including Empty,
                // clears the item background.
                val imageUrl = if (it is PreviewData.Mini) it.backgroundImage else null
                backgroundState.value = backgroundState.value.copy(backgroundImageUrl = imageUrl)
                backgroundImageUrl.value = imageUrl
                detailPreviewData.value = it
            }
            .logErrors(TAG).onErrorComplete()
            .takeUntil(disposeComposable)
            .subscribe()

        // run the action for a clicked item
        gridItemSubject.observeOn(Schedulers.computation())
            .flatMap<Any> { click ->
                val config = click.actionKey
                // Locked items are matched first, so they never reach the GridItem branch. The
                // unlock stream emits one true value when the status turns unblocked and then
                // completes; it does not run the item's action. flatMap lets actions from several
                // clicks run at the same time.
                when (val item = click.item) {
                    // wait until parental control is unblocked
                    is ParentalLockedItem -> ParentalControl.fetchParentalUnblocks(searchParams)
                        .map { !it.isBlocked }
                        .distinctUntilChanged()
                        .filter { it }
                        .take(1)

                    is GridItem -> Observables.fromCoroutine {
                        // The background currently shown for the focused tile is handed to the
                        // action.
                        item.performAction(
                            context,
                            routePageContext.history,
                            backgroundState.value.backgroundImageUrl,
                            null,
                            rootComponent,
                            config,
                            preferPlay = false,
                            monitoringParams = monitoringParams
                        )
                    }

                    else -> Observable.never()
                }
            }
            .logErrors(TAG).onErrorComplete()
            .takeUntil(disposeComposable)
            .subscribe()
    }

    companion object {
        private val TAG = tag()

        /**
         * Used by the preview stream's debounce, converted there to whole milliseconds.
         */
        private val debounceDuration = 500.milliseconds
    }
}
