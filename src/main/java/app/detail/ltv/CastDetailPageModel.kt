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
import de.meldalio.android.compose.ui.molecules.preview.Previews.PreviewData
import de.meldalio.rxjava.fromCoroutine
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.CastDetailResponse
import de.meldalio.tv.vod.model.tvhs.CategoryItem
import de.meldalio.tv.vod.model.tvhs.LanesResponse
import de.meldalio.tv.vod.model.tvhs.MoreItem
import de.meldalio.tv.vod.model.tvhs.ParentalLockedItem
import detailpage.DetailPage
import app.navigation.layer.FocusRegistry
import grid.GridItem
import io.reactivex.rxjava3.core.Observable
import de.meldalio.rxjava.Observables
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import search.LaneConfigurations
import lanes.LaneData
import mapping.performAction
import mapping.toMoreTile
import mapping.toPreview
import mapping.toTile
import app.monitoring.context.SystemMonitoringParameter
import parental.ParentalStatusRequest
import parental.model.ParentalUnblockMessages
import parental.model.ParentalUnblockParameter
import parentalcontrol.ParentalControl
import people.parseNames
import profile.Profiles
import profile.observeAgeSettings
import profile.observeDisplaySettings
import profile.observeParentalSettings
import resources.MutableStateFactory
import compose.router.RouteScope
import compose.router.ValueHolder
import rx.debounce
import rx.handleErrors
import rx.startWithTimeout
import rxfallback.fromSuspend
import scheduling.Dispatchers
import app.tuple.Tuple4
import tvhs.model.MultiLaneSearchGridContent

class CastDetailPageModel(
    private val context: Context,
    private val routePageContext: RouteScope<MainRouterIntent, DetailPageCastIntent>,
    private val disposeComposable: Observable<Unit>,
    private val backgroundImageUrl: MutableState<String?>,
    private val rootComponent: FocusRegistry,
    private val laneConfigurations: ValueHolder<LaneConfigurations>,
    private val monitoringParams: SystemMonitoringParameter
) {
    var isLoading: Boolean by mutableStateOf(false)

    val laneState: MutableState<DetailPage.CastDetailPageData> =
        mutableStateOf(DetailPage.CastDetailPageData())

    private val gridItemSubject: PublishSubject<ItemClickData> = PublishSubject.create()

    private val selectionSubject: PublishSubject<Any> = PublishSubject.create()

    val headerPreviewData: MutableState<PreviewData> = mutableStateOf(PreviewData.PlaceholderPreview)
    val detailPreviewData: MutableState<PreviewData> = mutableStateOf(PreviewData.PlaceholderPreview)


    /**
     * Both URLs start from the value held when the model is built. Later changes to
     * backgroundImageUrl are not read back.
     */
    val backgroundState: MutableState<DetailPage.ImageData> =
        mutableStateOf(
            DetailPage.ImageData(
                backgroundUrl = backgroundImageUrl.value,
                fallbackUrl = backgroundImageUrl.value
            )
        )

    /**
     * Every focus or selection is reported under the lane id "contentLane" with index 0, whatever
     * lane the tile is in.
     */
    private val onItemSelected: (GridItem) -> Unit = { gridItem ->
        selectionSubject.onNext(ContentLaneSelection("contentLane", gridItem, 0))
    }

    private val onItemKeyAction: (GridItem, KeyCodeConfig) -> Unit = { gridItem, keyCode ->
        gridItemSubject.onNext(ItemClickData(gridItem = gridItem, keyCode = keyCode))
    }

    /**
     * The unblock lasts 30 minutes, passed as 1800 seconds. The same identifier is used in the
     * status request below, so an unblock here changes the lane query.
     */
    private val searchParams =
        ParentalUnblockParameter(
            identifier = "search_parental_control_context",
            duration = TimeUnit.MINUTES.toSeconds(30L),
            messages = ParentalUnblockMessages(
                detailDescription = MutableStateFactory.get(
                    context,
                    R.string.parental_unblock_description
                ),
                error = MutableStateFactory.get(context, R.string.parental_unblock_error),
                parentInformation = MutableStateFactory.get(context, R.string.parental_unblock_information)
            )
        )

    /**
     * Each call subscribes three new pipelines, and all of them end when disposeComposable emits.
     */
    fun loadDetailPage() {
        // load the page data
        ApplicationClientVod.observeServiceSettings(
            breadcrumbPathObservable = (routePageContext.current().item as DetailPageCastIntent).castUrl,
            startImmediate = true, systemMonitoringParameter = monitoringParams
        )
            .map { it.item() }
            .ofType(CastDetailResponse::class.java)
            .fromSuspend { Observable.just(CastDetailResponse()) }
            .startWithTimeout(TAG, CastDetailResponse(), 2.seconds)
            .observeOn(Dispatchers.main())

            // show the response on the UI
            .doOnNext { response ->
                headerPreviewData.value = PreviewData.Mini(
                    title = response.item().title ?: context.getString(R.string.cast_title_fallback),
                    subTitle = parseNames(response.item().persons)?.joinToString(", ")
                )

                // Only the fallback is replaced, so a backgroundUrl already chosen by a focused
                // item is kept.
                backgroundState.value = backgroundState.value.copy(
                    fallbackUrl = response.item().image?.item()
                )

                backgroundImageUrl.value = response.item().image?.item()
                // Once isLoading is true it stays true. Otherwise it becomes true here only when
                // the current route is not on.
                isLoading = isLoading || !routePageContext.current().isOn
            }
            .observeOn(Schedulers.computation())
            // fetch the detail page data
            .switchMap { response ->
                val lanes = response.item().link?.url?.let { lanesUrl ->
                    Observables.combineLatest(
                        Profiles.profileSource().observeParentalSettings(monitoringParams),
                        Profiles.profileSource().observeAgeSettings(monitoringParams),
                        ParentalControl.observeStatus(
                            ParentalStatusRequest(identifier = searchParams.identifier, timestamp = 0L)
                        )
                    ).switchMap { (parentalSettings, ageSettings, blockingStatus) ->
                        val hideUnrated = parentalSettings.unratedContent.isHidden && blockingStatus.isBlocked
                        // The age parameter is added only while parental control is blocked, and
                        // only the first pair is used. For example, a pair ("age", "12") becomes
                        // "&age=12". With no pair the result is an empty string.
                        val ageParameter = ApplicationClientVod.ageRatingParameters(
                            if (blockingStatus.isBlocked) ageSettings.maxAgeRating else null
                        ).firstOrNull()?.let { "&${it.first}=${it.second}" } ?: ""
                        // The escaped dollar yields a literal "$hideUnrated" key. For example,
                        // "<lanesUrl>&$hideUnrated=true&age=12".
                        ApplicationClientVod.observeServiceSettings(
                            breadcrumbPathObservable = "$lanesUrl&\$hideUnrated=$hideUnrated$ageParameter",
                            systemMonitoringParameter = monitoringParams
                        )
                    }
                        .map { it.item() }
                        .ofType(LanesResponse::class.java)
                        .startWithTimeout(TAG, LanesResponse.empty(), 2.seconds)
                } ?: Observable.just(LanesResponse.empty())

                // Emits nothing until lanes and all three settings sources have emitted once.
                // After that, any change rebuilds every lane.
                Observable.combineLatest(
                    lanes,
                    Profiles.settingsSource().observeDisplaySettings(monitoringParams),
                    Profiles.observeUserSettings(systemMonitoringParameter = monitoringParams),
                    ApplicationClientVod.observeDeviceCapabilities(monitoringParams),
                    ::Tuple4
                )
            }
            .observeOn(Dispatchers.main())
            .doOnNext { (lanesResponse, displaySettings, userSettings, deviceCapabilities) ->
                val lanes = lanesResponse.lanes
                // Anything other than MultiLaneSearchGridContent clears the lanes to an empty
                // list.
                laneState.value = laneState.value.copy(when (lanes) {
                    is MultiLaneSearchGridContent -> {
                        // A lane is dropped if even one of its items is a CategoryItem.
                        lanes.lanes.filter {
                            // Filter out lanes that contain category items
                            it.items.none { item -> item is CategoryItem }
                        }.map { lane ->
                            // lanes with a link and more than five items get a trailing link tile
                            val moreTile = if (lane.link?.url != null && lane.items.size > 5) {
                                // The trailing tile is added only for lanes with a link URL and at
                                // least six items. Clicking it is sent as an OK key action.
                                MoreItem(
                                    link = lane.link,
                                    title = MutableStateFactory.get(context, R.string.lane_show_all)
                                ).toMoreTile(
                                    { onItemKeyAction(it, KeyCodeConfig.OK_KEY) },
                                    onItemSelected,
                                    onItemSelected
                                ).copy(icon = R.drawable.ic_show_all)
                            } else {
                                null
                            }
                            LaneData.Row(
                                lane.title?.uppercase(),
                                lane.count,
                                lane.items.map {
                                    // A plain click is reported as an OK key press, so clicks and
                                    // OK keys take the same action path.
                                    it.toTile(
                                        context = context,
                                        displaySettings = displaySettings,
                                        deviceCapabilities = deviceCapabilities,
                                        userSettings = userSettings,
                                        onClick = { item -> onItemKeyAction(item, KeyCodeConfig.OK_KEY) },
                                        onKeyAction = onItemKeyAction,
                                        onFocus = onItemSelected,
                                        onSelected = onItemSelected
                                    )
                                } + listOfNotNull(moreTile)
                            )
                        }
                    }

                    else -> emptyList()
                })
                // Set after every lane update, so a render that combines new lanes with changed
                // settings also sets it.
                isLoading = true

            }
            .takeUntil(disposeComposable)
            .subscribe()

        // update the preview and background for the selected item
        selectionSubject.observeOn(Schedulers.computation())
            .ofType(ContentLaneSelection::class.java)
            .debounce(debounceDuration)
            .switchMap { selection ->
                laneConfigurations.value.selectLane(selection.laneId)
                // switchMap drops a preview still loading for a previous selection.
                val item = selection.item
                if (item is GridItem) {
                    item.toPreview(context, monitoringParams = monitoringParams)
                } else {
                    // A selection that is not a GridItem resets the detail preview to the
                    // placeholder.
                    Observable.just<PreviewData>(PreviewData.PlaceholderPreview)
                }
            }
            .observeOn(Dispatchers.main())
            .doOnNext {
                // Only full previews carry an image. Any other preview clears the background URL.
                val imageUrl = if (it is PreviewData.Full) it.imageUrl else null
                backgroundState.value = backgroundState.value.copy(backgroundUrl = imageUrl)
                backgroundImageUrl.value = imageUrl
                detailPreviewData.value = it
            }
            .handleErrors()
            .takeUntil(disposeComposable)
            .subscribe()

        // run the action for a clicked item
        gridItemSubject.observeOn(Schedulers.computation())
            .flatMap<Any> { click ->
                val config = click.keyCode
                // A ParentalLockedItem is matched before GridItem, so an item of both types asks
                // for an unblock instead of running its action.
                when (val item = click.gridItem) {
                    // wait until parental control is unblocked
                    is ParentalLockedItem -> ParentalControl.requestUnblock(searchParams)
                        .map { !it.isBlocked }
                        .distinctUntilChanged()
                        .takeWhile { it }

                    is GridItem -> Observables.fromCoroutine {
                        // The current backgroundUrl is passed at click time, so it reflects the
                        // last debounced selection.
                        item.performAction(
                            context,
                            routePageContext.navigation(),
                            backgroundState.value.backgroundUrl,
                            null,
                            rootComponent,
                            config,
                            startPlayback = false,
                            openDetail = true,
                            monitoringParams = monitoringParams
                        )
                    }

                    else -> Observable.never()
                }
            }
            .handleErrors()
            .takeUntil(disposeComposable)
            .subscribe()
    }

    companion object {
        /**
         * The preview loads only after focus has rested on one item for 500 ms. Until then, each
         * new selection restarts the wait.
         */
        private val debounceDuration = 500.milliseconds
    }
}
