/*
 * Drives a TV detail page for a broadcast or a recording, turning service, cache and configuration
 * data into Compose state for the buttons, the info rows, the episode lane, the previews and the
 * header background. loadDetailPage builds the pipeline: the detail answer is combined with
 * recordings, profile, channels and recording settings, and each combination resolves buttons and
 * becomes detail data. That data is rebuilt into the button and info sections in a main-thread
 * coroutine, then turned into the channel, station and content lanes. Three BehaviorSubjects take
 * focus events from lanes and episode tiles into debounced preview streams, and keyHandler maps
 * remote keys onto the buttons already built. Every subscription made in loadDetailPage ends when
 * disposeComposable emits.
 */
package app.detail.ltv

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.R
import cts.model.ExtendedBookmarkIndex as Bookmarks
import tvhs.model.BroadcastButtons
import app.recordings.CacheRepository
import feeds.LogicalChannelData
import vod.output.EmptyResponse
import app.coroutines.launchOnMain as launchUi
import app.clientconfig.DcmRepositories
import app.dcm.distinctRecordingSettings
import app.dcm.distinctServiceFlow
import app.config3.CtsRecordingBaseParameters as ServiceConfiguration
import vod.isPlayFunction
import vod.toFunctionButtonInfo
import app.tv.teaser.baseGetImage as backgroundImage
import app.detail.mapper.buildButtonLists
import app.detail.mapper.buildChannelLane
import app.detail.mapper.buildContentLanes
import app.detail.mapper.buildDetailRows
import app.detail.mapper.buildHeader
import app.detail.mapper.buildPreview
import app.detail.mapper.buildStationLane
import app.tv.teaser.baseToPreviewDataLane as toPreview
import recording.buildButtonSections
import recording.buildHeaderSection
import recording.buildInfoSection
import recording.buildPreviewItem
import recording.buildTile
import recording.createPreviewFlow as observePreview
import app.list.ListItem
import app.list.ListSelection
import app.list.ListSelectionState
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusComponent
import app.navigation.layer.FocusRegistry
import recording.ExtendedSeriesRecordingItem
import recording.RecordingItem
import recording.SingleRecordingItem
import recording.findRecordingById as findRecording
import recording.findRecordingByAssetId as findRecordingByContentId
import recording.isSameRecording
import app.rx.AppSchedulers
import app.rx.extensions.awaitFirst
import app.rx.extensions.startWithTimeout
import app.login3.ApplicationClientSam
import app.search.toSearchContent
import app.text.getString
import tv.theme.TVBackgrounds
import app.tuple.Tuple5 as Quintuple
import compose.router.RouteScope
import de.meldalio.android.compose.intents.DetailPageLTVIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.SearchContext
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.ui.FunctionButtonInfo
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.app.tv.extensions.actionMapper.FlexActionMapper
import de.meldalio.app.tv.extensions.actionMapper.RecordingHandler
import de.meldalio.systemmonitoring.Pages
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.BroadcastDetails
import de.meldalio.tv.vod.model.tvhs.BroadcastDetailsResponse
import de.meldalio.util.log.Logger
import detailpage.DetailPage
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import tvhs.model.GridItem
import app.config3.VodConfiguration
import config.buildUrl
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.tv.vod.model.tvhs.PersonItem
import recording.findMatchingSeries
import app.lanes.VoDInfrastructure
import app.coroutines.launchOnMain as launchCoroutine
import app.tv.teaser.DetailMapper
import mapping.executeAction
import mapping.initials
import mapping.resolveActionForTile
import app.notification.NotificationModel
import app.notification.NotificationService
import recording.ExtendedRecordingsList
import vod.output.ResourceBaseResponse as TypedResponse
import meta.info.cache.CachedServiceResult
import meta.info.cache.ServiceResult
import tvhs.model.BroadcastFunctionsResponse
import app.tuple.Tuple5
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Function5
import io.reactivex.rxjava3.core.ObservableSource
import kotlinx.coroutines.CoroutineScope
import java.util.Comparator

/**
 * The page's model: ctx supplies the route location (content guid, url, recording id) and the
 * history for forward navigation. backgroundImageUrl is shared with the caller and is both read
 * (for new handlers) and written (when a lane item gains focus). The suppression covers the
 * timeouts and debounce delays written inline below.
 */
@Suppress("MagicNumber")
class DetailPageLTVModel(
    internal val context: Context,
    private val ctx: RouteScope<MainRouterIntent, DetailPageLTVIntent>,
    private val disposeComposable: Observable<Unit>,
    private val backgroundImageUrl: MutableState<String?>,
    val subAssetLaneSelectionState: ListSelectionState,
    internal val rootComponent: FocusRegistry,
    private val backgrounds: TVBackgrounds,
    private val searchContext: SearchContext,
    internal val monitoringParams: SystemMonitoringParameter,
) {

    /**
     * Channel-lane and person previews land here and reach channelPreviewState through a debounce;
     * as a BehaviorSubject it hands its latest value to the subscription made in loadDetailPage
     * even if that value came first.
     */
    private val previewsSubject: BehaviorSubject<Previews.PreviewState> = BehaviorSubject.create()
    /**
     * Items focused in the station and content lanes; each one drives buttonPreviewState and the
     * page background after a debounce.
     */
    internal val tvSubject = BehaviorSubject.create<GridItem>()
    /**
     * Episodes focused in the series lane; each one drives recordingPreviewState after a debounce.
     */
    private val recordingSubject = BehaviorSubject.create<SingleRecordingItem>()
    /** The page's rebuild under way: a newer emission's rebuild replaces it, so an older one still waiting can't put back older buttons. */
    private var rebuild: kotlinx.coroutines.Job? = null
    /**
     * Latched to true: every write here ORs in the old value, and the later write in
     * DetailLoadCoroutine keeps true as true, so once the page has buttons it keeps taking keys.
     * keyHandler ignores all keys while this is false.
     */
    val hasActionsState: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Written from two sides with copy: the rebuild fills functions, info, episodes and tagging,
     * while the lane step fills persons, other instances and recommendations, so neither side
     * erases the other's fields whatever order they arrive in.
     */
    val detailState: MutableState<DetailPage.DetailPageData> = mutableStateOf(DetailPage.DetailPageData())
    /**
     * The page's main preview, rebuilt from the broadcast or the recording on each rebuild.
     */
    val mainPreviewState: MutableState<Previews.PreviewState> = mutableStateOf(Previews.PreviewState.Empty) //-------------------------------------- PREVIEW
    /**
     * pageBackgroundImageUrl follows the focused item, while backgroundImageUrl starts as the
     * shared URL or the route's own image and is later replaced by the content's image or the
     * default background.
     */
    val headerState: MutableState<DetailPage.ImageData> = mutableStateOf(
        DetailPage.ImageData(
            pageBackgroundImageUrl = backgroundImageUrl.value,
            backgroundImageUrl = backgroundImageUrl.value
                ?: ctx.location.value.backgroundImage,
        ),
    ) //------------------------------------------------------------------- HEADER/BACKGROUND

    /**
     * Preview of the focused channel-lane entry or person; Empty makes the next debounce wait zero
     * milliseconds.
     */
    val channelPreviewState: MutableState<Previews.PreviewState> = mutableStateOf(Previews.PreviewState.Empty)

    /**
     * Preview of the focused station or content lane item; the lanes' unfocus callbacks reset it
     * to Empty, so the next focus shows without delay.
     */
    val buttonPreviewState: MutableState<Previews.PreviewState> = mutableStateOf(Previews.PreviewState.Empty)

    /**
     * Preview of the focused episode; only Content previews ever reach it.
     */
    val recordingPreviewState: MutableState<Previews.PreviewState> = mutableStateOf(Previews.PreviewState.Empty)


    /** The page's route: its item handlers run their actions through its router. */
    internal val router get() = RouteRouter(ctx)

    /** The page's focus registry and its dispose signal, as the lane steps below name them. */
    internal val focusRegistry: FocusRegistry get() = rootComponent
    internal val pageEvents: Observable<Unit> get() = disposeComposable

    /** The page's data as the load step below reads it, and the flag that shows the page (latched as [hasActionsState]). */
    internal val pageState: MutableState<DetailPage.DetailPageData> get() = detailState
    internal val backgroundImage: MutableState<Boolean> get() = hasActionsState

    companion object

    /**
     * Returns true only when a key matched a button and that button was clicked; with no actions
     * yet, or no match, it returns false and the key goes elsewhere. Example: primary holds no
     * delete button but secondary holds RecordingDelete, so DELETE clicks the secondary one and
     * returns true.
     */
    val keyHandler: (KeyCodeConfig) -> Boolean = { keyCode ->
        var handled = false
        if (hasActionsState.value) {
            // Both lists are read afresh on each key, so the handler follows the latest rebuild.
            val primaryFunctions = detailState.value.primaryFunctions
            val secondaryFunctions = detailState.value.secondaryFunctions

            // PLAY and PAUSEPLAY search only the primary buttons; the secondary ones are never
            // tried for playback.
            if (keyCode in listOf(KeyCodeConfig.PLAY_KEY, KeyCodeConfig.PAUSEPLAY_KEY)) { //PLAY
                // A recording-play button wins over any other play button; the click is given null
                // since no list item triggered it.
                primaryFunctions.firstOrNull { it.functionInfo == FunctionButtonInfo.RecordingPlay }
                    ?.let { it ->
                        it.onClick.invoke(null)
                        handled = true
                    }
                    ?: run {
                        // Fallback: the first primary button that isPlayFunction accepts, in
                        // button order.
                        primaryFunctions.firstOrNull { isPlayFunction(it.functionInfo) }
                            ?.let { it ->
                                it.onClick.invoke(null)
                                handled = true
                            }
                    }
            } else if (keyCode == KeyCodeConfig.DELETE_KEY) { //DELETE
                // DELETE looks in primary first and falls back to secondary only when primary has
                // no RecordingDelete.
                primaryFunctions.firstOrNull { it.functionInfo == FunctionButtonInfo.RecordingDelete }
                    ?.let { it ->
                        it.onClick.invoke(null)
                        handled = true
                    }
                    ?: run {
                        secondaryFunctions.firstOrNull { it.functionInfo == FunctionButtonInfo.RecordingDelete }
                            ?.let { it ->
                                it.onClick.invoke(null)
                                handled = true
                            }
                    }
            } else if (keyCode in listOf(KeyCodeConfig.RECORD_KEY, KeyCodeConfig.MTV_PLUS_KEY)) { //REC
                // RECORD and MTV_PLUS press whichever recording button is present, whatever its
                // state (delete, start, delete-planned or not-allowed); the first match in button
                // order wins, not in this list's order.
                primaryFunctions.firstOrNull {
                    it.functionInfo in listOf(
                        FunctionButtonInfo.RecordingDelete,
                        FunctionButtonInfo.RecordingStart,
                        FunctionButtonInfo.RecordingDeletePlanned,
                        FunctionButtonInfo.RecordingNotAllowed,
                    )
                }
                    ?.let { it ->
                        it.onClick.invoke(null)
                        handled = true
                    }
                    ?: run {
                        // Same four states, searched in the secondary buttons only when primary
                        // had none of them.
                        secondaryFunctions.firstOrNull {
                            it.functionInfo in listOf(
                                FunctionButtonInfo.RecordingDelete,
                                FunctionButtonInfo.RecordingStart,
                                FunctionButtonInfo.RecordingDeletePlanned,
                                FunctionButtonInfo.RecordingNotAllowed,
                            )
                        }
                            ?.let { it ->
                                it.onClick.invoke(null)
                                handled = true
                            }
                    }
            }
        }
        handled
    }


    /**
     * Waits for the first value of the listing, channels, bookmarks, user-initialised flag and
     * service configuration in turn, then writes the buttons, info, episodes, latch, main preview
     * and header background. It runs from the rebuild job, so a newer emission can cancel it
     * between these waits before any state is written.
     */
    private suspend fun createDetailPageItem(
        broadcast: BroadcastDetails,
        buttons: BroadcastButtons,
        recordingAllowed: Boolean,
        recording: SingleRecordingItem?,
        seriesRecording: ExtendedSeriesRecordingItem?,
        monitoringParams: SystemMonitoringParameter,
    ) {

        // Listing entries are fetched only when the broadcast has a content id, and only those
        // with hasNPVR are kept; without an id the list is empty and nothing is fetched.
        val stationId = broadcast.contentInformation.id
        val listing = if (stationId != null) CacheRepository.observeListingDetails(
            null,
            stationId,
            monitoringParams
        ).awaitFirst().entries.filter { it.hasNPVR }
        else emptyList()

        val stations: LogicalChannelData =
            CacheRepository.observeChannels(monitoringParams = monitoringParams).awaitFirst()

        val bookmarks: Bookmarks = CacheRepository.observeBookmarks(monitoringParams = monitoringParams).awaitFirst()

        val isUserInitialized: Boolean = ApplicationClientSam.observeInitialized().awaitFirst()

        val vodConfig: ServiceConfiguration = DcmRepositories.createServiceFlow()
            .distinctServiceFlow(monitoringParams)
            .awaitFirst()

        // Both button lists come from one call that sees the recording, the series recording, the
        // recording permission and the deletion-warning days from configuration.
        val (primaryFunctions, secondaryFunctions) = buildButtonLists(
            broadcast.contentInformation,
            context,
            bookmarks,
            buttons,
            recordingAllowed,
            recording,
            seriesRecording,
            stations,
            listing,
            isUserInitialized,
            vodConfig.daysToWarnBeforeDeletion,
            disposeComposable,
            ctx,
            rootComponent,
            monitoringParams = monitoringParams,
        )

        // Episode tiles of the series recording, sorted by start time; empty when there is no
        // series.
        val tiles = createSeriesTiles(seriesRecording, stations, bookmarks)
        // The episode selection is set only while none exists, so a later rebuild keeps what the
        // user picked. Example: the recording matches the third tile, giving index 2; no recording
        // or no match gives -1, stored as null.
        if (subAssetLaneSelectionState.selection.index == null) {
            val index =
                recording?.let { rec -> tiles.indexOfFirst { isSameRecording(it.extraData, rec) } } ?: -1
            subAssetLaneSelectionState.selection = ListSelection(
                index.takeIf { i -> i >= 0 }
            )
        }
        // The lane fields (persons, other instances, recommendations) stay as the lane step left
        // them; collapsedItemCount equals the number of episodes.
        detailState.value = detailState.value.copy(
            primaryFunctions = primaryFunctions,
            secondaryFunctions = secondaryFunctions,
            moreInformation = buildHeader(broadcast.contentInformation, context),
            detailInformation = buildDetailRows(broadcast.contentInformation, context, stations),
            subAssets = DetailPage.SubAssetData(
                title = getString(context, R.string.series_episodes_title),
                lane = tiles.mapIndexed { index, tile ->
                    ListItem(
                        index,
                        tile
                    )
                }.toTypedArray(),

                collapsedItemCount = tiles.size
            ),
            uiTaggingData = DetailPage.UITaggingData(
                "Broadcast",
                broadcast.contentInformation.id,
                Pages.ContentDetail
            )
        )
        // The buttons may come after the lanes (whose emission latches this too): the page shows once it has them.
        hasActionsState.value = hasActionsState.value || primaryFunctions.isNotEmpty()

        // True when LiveTVRestart appears among either the primary or the secondary buttons; the
        // main preview is told so.
        val hasButton =
            buttons.primary.any { it.toFunctionButtonInfo() == FunctionButtonInfo.LiveTVRestart } || buttons.secondary.any { it.toFunctionButtonInfo() == FunctionButtonInfo.LiveTVRestart }
        // The preview also gets both deletion thresholds from configuration: the warning days and
        // the days to show an icon.
        mainPreviewState.value = buildPreview(
            broadcast.contentInformation,
            context,
            hasButton,
            recording,
            vodConfig.daysToWarnBeforeDeletion,
            vodConfig.daysToShowIconBeforeDeletion
        )

        // Only the content background changes here; the page background stays with whatever item
        // has focus.
        headerState.value = headerState.value.copy(
            backgroundImageUrl = broadcast.contentInformation.image.url
                ?: backgrounds.defaultBackground
        )
    }


    /** The broadcast's page, in the form loadDetail calls it: [isPastBroadcast] is the recording flag the buttons came with. */
    internal suspend fun loadBroadcast(
        broadcast: BroadcastDetails,
        buttons: BroadcastButtons,
        isPastBroadcast: Boolean,
        singleRecording: SingleRecordingItem?,
        seriesRecording: ExtendedSeriesRecordingItem?,
        monitoringParams: SystemMonitoringParameter,
    ) = createDetailPageItem(broadcast, buttons, isPastBroadcast, singleRecording, seriesRecording, monitoringParams)

    /** The recording's page, in the form loadDetail calls it; without buttons the recording shows its own. */
    internal suspend fun loadRecording(
        recording: SingleRecordingItem,
        seriesRecording: ExtendedSeriesRecordingItem?,
        buttons: BroadcastButtons?,
        params: SystemMonitoringParameter,
    ) = createDetailPageItemFromRecording(recording, seriesRecording, buttons ?: BroadcastButtons(), params)

    /** The broadcast's page, in the form the load step below calls it. */
    internal suspend fun loadDetailPage(
        broadcast: BroadcastDetails,
        buttons: BroadcastButtons,
        recordingAllowed: Boolean,
        recording: SingleRecordingItem?,
        seriesRecording: ExtendedSeriesRecordingItem?,
        params: SystemMonitoringParameter,
    ) = createDetailPageItem(broadcast, buttons, recordingAllowed, recording, seriesRecording, params)

    /**
     * The recording counterpart of createDetailPageItem: no listing or user-initialised lookup,
     * and the buttons come from the recording's own sections merged with the buttons given. It
     * writes the same state fields with the recording's header, info, preview and image.
     */
    private suspend fun createDetailPageItemFromRecording(
        recording: SingleRecordingItem,
        seriesRecording: ExtendedSeriesRecordingItem?,
        buttons: BroadcastButtons,
        monitoringParams: SystemMonitoringParameter,
    ) {
        val stations: LogicalChannelData =
            CacheRepository.observeChannels(monitoringParams = monitoringParams).awaitFirst()

        val bookmarks: Bookmarks = CacheRepository.observeBookmarks(monitoringParams = monitoringParams).awaitFirst()

        val vodConfig: ServiceConfiguration = DcmRepositories.createServiceFlow()
            .distinctServiceFlow(monitoringParams)
            .awaitFirst()

        // The recording builds its own button sections from bookmarks, series, channels and the
        // given buttons, with the configured deletion-warning days.
        val (primaryFunctions, secondaryFunctions) = recording.buildButtonSections(
            context,
            bookmarks,
            seriesRecording,
            vodConfig.daysToWarnBeforeDeletion,
            stations,
            buttons,
            disposeComposable,
            ctx,
            rootComponent,
            monitoringParams
        )

        val tiles = createSeriesTiles(seriesRecording, stations, bookmarks)
        // Same keep-the-user's-pick rule as for broadcasts; here the recording is never null, so
        // only a missing tile gives a null selection.
        if (subAssetLaneSelectionState.selection.index == null) {
            val index = tiles.indexOfFirst { isSameRecording(it.extraData, recording) }
            subAssetLaneSelectionState.selection = ListSelection(
                if (index >= 0) index else null
            )
        }
        detailState.value = detailState.value.copy(
            primaryFunctions = primaryFunctions,
            secondaryFunctions = secondaryFunctions,
            moreInformation = recording.buildHeaderSection(context),
            detailInformation = recording.buildInfoSection(context, stations),
            subAssets = DetailPage.SubAssetData(
                title = getString(context, R.string.series_episodes_title),
                lane = tiles.mapIndexed { index, tile ->
                    ListItem(
                        index,
                        tile
                    )
                }.toTypedArray(),
                collapsedItemCount = tiles.size
            ),
            uiTaggingData = DetailPage.UITaggingData(
                "Recording",
                recording.id,
                Pages.ContentDetail
            )
        )
        // Same latch as in createDetailPageItem: the page shows once either step has seen primary
        // buttons.
        hasActionsState.value = hasActionsState.value || primaryFunctions.isNotEmpty()

        mainPreviewState.value = recording.buildPreviewItem(
            context,
            stations,
            vodConfig.daysToWarnBeforeDeletion,
            vodConfig.daysToShowIconBeforeDeletion,
        )
        // The recording's image, or the default background when it has none.
        headerState.value = headerState.value.copy(
            backgroundImageUrl = recording.image.url
                ?: backgrounds.defaultBackground
        )
    }


    /**
     * Builds one tile per episode with three handlers: OK and other keys run through
     * FlexActionMapper with a forward RecordingHandler for that episode, and focus pushes the
     * episode to recordingSubject. The handlers read backgroundImageUrl when they fire, so they
     * pass the background current at click time.
     */
    private fun createSeriesTiles(
        seriesRecording: ExtendedSeriesRecordingItem?, stations: LogicalChannelData, bookmarks: Bookmarks,
    ): List<Tiles.ContentTile<RecordingItem>> {
        // A null series or a series without recordings gives an empty list.
        return seriesRecording?.recordings?.sortedBy { it.startTime }
            ?.map { rec ->

                val onClick: () -> Unit = {
                    val printer = Logger.printer
                    if (printer != null && Logger.level <= Logger.Level.DEBUG) {
                        // Logged only when a printer is set and the logger level is DEBUG or
                        // finer.
                        printer(TAG, "onClick: $rec", null, null, null)
                    }
                    FlexActionMapper.executeAction(
                        ActionType.resolveType(KeyCodeConfig.OK_KEY),

                        RecordingHandler(
                            rootComponent = rootComponent,
                            backgroundImageUrl = backgroundImageUrl.value,
                            recording = rec,
                            history = ctx.history,
                            intentType = BaseIntentType.Forward,
                            disposeComposable = disposeComposable,
                            context = context,
                            monitoringParams = monitoringParams,
                        )
                    )
                }
                // Any key on a tile is resolved to an action type and run for that episode with
                // the same handler setup as OK.
                val onAction: (KeyCodeConfig) -> Unit = { code ->
                    val printer = Logger.printer
                    if (printer != null && Logger.level <= Logger.Level.DEBUG) {
                        printer(TAG, "onAction: $code: $rec", null, null, null)
                    }
                    FlexActionMapper.executeAction(
                        ActionType.resolveType(code),

                        RecordingHandler(
                            rootComponent = rootComponent,
                            backgroundImageUrl = backgroundImageUrl.value,
                            recording = rec,
                            history = ctx.history,
                            intentType = BaseIntentType.Forward,
                            disposeComposable = disposeComposable,
                            context = context,
                            monitoringParams = monitoringParams,
                        )
                    )
                }

                // Focus only feeds the subject; the preview appears after the debounce in
                // loadDetailPage.
                val onFocus: (FocusComponent) -> Unit = {
                    recordingSubject.onNext(rec)
                }

                rec.buildTile(
                    stations,
                    bookmarks,
                    subAssetTitle = true,
                    context = context,
                    onClick = onClick,
                    onAction = onAction,
                    onFocusIn = onFocus,
                )
            }
            ?: emptyList()
    }


    /**
     * Builds and subscribes the page's four streams: the main detail pipeline and the channel,
     * lane-item and episode preview streams. Results reach state only through the subscriptions,
     * all of which stop when disposeComposable emits.
     */
    fun loadDetailPage() {
        val id = ctx.location.value.contentGuid
        val url = ctx.location.value.url
        // The route's url wins: the guid lookup is used only when no url is given.
        val broadcastDetail = if (url == null) ApplicationClientVod
            .fetchByGuid(id, monitoringParams)
            .map { it.unwrapResponse() }
        else
            ApplicationClientVod
                .fetchByUrl(url, monitoringParams = monitoringParams)
                .map { it.unwrapResponse() }

        // Errors become EmptyResponse, so combineLatest below still gets a first value; each
        // answer also updates the search context.
        val data = broadcastDetail
            .startWithTimeout(TAG, EmptyResponse, 1.toDuration(DurationUnit.SECONDS))
            .onErrorReturnItem(EmptyResponse)
            .doOnNext { searchContext.update(it.toSearchContent()) }

        // Emits once all five sources have emitted and again whenever any of them changes;
        // switchMap then drops the button lookup of an older combination.
        Observable.combineLatest(
            data,
            CacheRepository.recordingCache().observeRecordings(monitoringParams),
            ApplicationClientVod.observeProfile(monitoringParams),
            CacheRepository.observeChannelList(monitoringParams = monitoringParams).map { it.unwrapResponse() },
            DcmRepositories.createRecordingFlow().distinctRecordingSettings(monitoringParams),
        ) { response, recordings, profile, stations, settings ->
            Quintuple(response, recordings, profile, stations, settings)
        }
            .switchMap { (response, recordings, profile, stations, settings) ->
                val broadcastResponse = response as? BroadcastDetailsResponse
                // The route's recording id is tried first, then the broadcast's content id; both
                // missing or unmatched give null.
                val recording = recordings.findRecording(ctx.location.value.recordingId)
                    ?: recordings.findRecordingByContentId(broadcastResponse?.broadcastDetail?.contentInformation?.id)
                // Buttons are fetched only when the broadcast carries a functions link, and only
                // its first answer is kept; otherwise EmptyResponse goes to resolveButtons.
                val buttonsSource = broadcastResponse?.broadcastDetail?.broadcastFunctionsLink?.href?.let { buttonsUrl ->
                    ApplicationClientVod.fetchButtons(buttonsUrl, monitoringParams = monitoringParams)
                        .map { it.unwrapResponse() }
                        .take(1)
                } ?: Observable.just(EmptyResponse)
                // Only the first resolved pair is used; it is given a 2.5-second timeout with no
                // buttons and no recording, and any error also becomes no buttons and no
                // recording.
                buttonsSource
                    .switchMap { buttonsResponse ->
                        settings.resolveButtons(buttonsResponse, recording, stations, monitoringParams)
                    }
                    .take(1)
                    .startWithTimeout(TAG, null to false, 2.5.toDuration(DurationUnit.SECONDS))
                    .onErrorReturnItem(null to false)
                    .map { (buttons, recordingAllowed) ->
                        DetailData(
                            broadcastResponse,
                            recordingAllowed,
                            buttons,
                            recording,
                            recordings.findSeries(recording),
                            profile
                        )
                    }
            }
            .doOnNext { (response, recordingAllowed, buttons, recording, seriesRecording) ->
                synchronized(this) { rebuild?.cancel(); rebuild = launchUi {
                    // Without buttons nothing is rebuilt; a broadcast wins over a recording, and
                    // with neither nothing is written.
                    val broadcast = response?.broadcastDetail
                    if (buttons != null) {
                        if (broadcast != null) {
                            createDetailPageItem(broadcast, buttons, recordingAllowed, recording, seriesRecording, monitoringParams)
                        } else if (recording != null) {
                            createDetailPageItemFromRecording(recording, seriesRecording, buttons, monitoringParams)
                        }
                    }
                } }
            }
            .switchMap { data ->
                val broadcast = data.response?.broadcastDetail
                // Each lane's focus callback pushes to a preview subject and its unfocus callback
                // resets a preview; the three lanes combine once each has emitted and again on any
                // change.
                Observables.combineLatest(
                    broadcast.buildChannelLane(
                        context,
                        monitoringParams,
                        { preview -> previewsSubject.onNext(preview) },
                        { previewsSubject.onNext(Previews.PreviewState.Empty) },
                        ItemSelectHandler(this@DetailPageLTVModel),
                    ),
                    broadcast.buildStationLane(
                        monitoringParams,
                        backgrounds.defaultBackground,
                        { item -> tvSubject.onNext(item) },
                        { buttonPreviewState.value = Previews.PreviewState.Empty },
                        ItemSelectHandler(this@DetailPageLTVModel),
                    ),
                    broadcast.buildContentLanes(
                        context,
                        monitoringParams,
                        data.profile,
                        { item -> tvSubject.onNext(item) },
                        { buttonPreviewState.value = Previews.PreviewState.Empty },
                        { preview -> previewsSubject.onNext(preview) },
                        onClick = ItemSelectHandler(this@DetailPageLTVModel),
                        onAction = KeyItemActionHandler(this@DetailPageLTVModel),
                    ),
                )
                    .map { (lanes, channel, recommendations) -> data to DetailLanes(lanes, channel, recommendations) }
            }
            .observeOn(AppSchedulers.main())
            .doOnNext { (_, lanes) ->
                detailState.value = detailState.value.copy(
                    persons = lanes.lanes,
                    otherProgramInstances = lanes.channel,
                    recommendations = lanes.recommendations,
                )
                // Rewritten here as well, since the buttons may already have been set by the
                // rebuild before the lanes arrived.
                hasActionsState.value =
                    hasActionsState.value || detailState.value.primaryFunctions.isNotEmpty()
            }
            .switchMap { (data, _) -> Observable.just(data) }
            .doOnNext { (response, recordingAllowed, buttons, recording, seriesRecording) ->
                synchronized(this) { rebuild?.cancel(); rebuild = launchUi {
                    // A second rebuild after the lanes, cancelling any earlier one still waiting,
                    // so the buttons written last belong to the newest data.
                    val broadcast = response?.broadcastDetail
                    if (buttons != null) {
                        if (broadcast != null) {
                            createDetailPageItem(broadcast, buttons, recordingAllowed, recording, seriesRecording, monitoringParams)
                        } else if (recording != null) {
                            createDetailPageItemFromRecording(recording, seriesRecording, buttons, monitoringParams)
                        }
                    }
                } }
            }
            .takeUntil(disposeComposable)
            .subscribe()

        // The delay is chosen per preview: zero while the channel preview is Empty, else 300 ms.
        // Example: focus crosses three entries within 300 ms after one preview is shown, and only
        // the third appears.
        previewsSubject
            .debounce {
                Observable.timer(
                    if (channelPreviewState.value == Previews.PreviewState.Empty) 0L else 300L,
                    TimeUnit.MILLISECONDS
                )
            }
            .observeOn(AppSchedulers.main())
            .doOnNext { preview -> channelPreviewState.value = preview }
            .takeUntil(disposeComposable)
            .subscribe()

        // Same zero-or-300 ms rule against buttonPreviewState; switchMap then drops the preview
        // load of an item that lost focus.
        tvSubject
            .debounce {
                Observable.timer(
                    if (buttonPreviewState.value == Previews.PreviewState.Empty) 0L else 300L,
                    TimeUnit.MILLISECONDS
                )
            }
            .switchMap { item ->
                Observables.combineLatest(
                    Observable.just(item),
                    item.toPreview(context, monitoringParams = monitoringParams)
                )
            }
            .observeOn(AppSchedulers.main())
            .doOnNext { (item, preview) ->
                backgroundImageUrl.value = item.backgroundImage()
                // The focused item's background goes both to the shared URL and to the header's
                // page background.
                headerState.value = headerState.value.copy(pageBackgroundImageUrl = item.backgroundImage())
                buttonPreviewState.value = preview
            }
            .takeUntil(disposeComposable)
            .subscribe()

        // Same zero-or-300 ms rule against recordingPreviewState; previews that are not Content,
        // such as loading or empty states, are dropped.
        recordingSubject
            .debounce {
                Observable.timer(
                    if (recordingPreviewState.value == Previews.PreviewState.Empty) 0L else 300L,
                    TimeUnit.MILLISECONDS
                )
            }
            .switchMap { rec -> rec.observePreview(context, monitoringParams) }
            .ofType(Previews.PreviewState.Content::class.java)
            .observeOn(AppSchedulers.main())
            .doOnNext { preview ->
                recordingPreviewState.value = preview
                // The focused episode's preview image becomes the page background, leaving the
                // content background unchanged.
                headerState.value = headerState.value.copy(pageBackgroundImageUrl = preview.imageUrl)
            }
            .takeUntil(disposeComposable)
            .subscribe()
    }



    /**
     * Unwraps a cached channel result to its data.
     */
    private object ValueExtractor : Function<CachedServiceResult<LogicalChannelData>, LogicalChannelData> {
        override fun apply(it: CachedServiceResult<LogicalChannelData>): LogicalChannelData = it.data
    }

    /**
     * Argument order fixes tuple order: the five arguments become the first to fifth elements.
     */
    private object FiveTupleCombiner :
        Function5<TypedResponse, ExtendedRecordingsList, VoDInfrastructure, LogicalChannelData, VodConfiguration, Tuple5<TypedResponse, ExtendedRecordingsList, VoDInfrastructure, LogicalChannelData, VodConfiguration>> {
        override fun apply(
            response: TypedResponse,
            recordings: ExtendedRecordingsList,
            infrastructure: VoDInfrastructure,
            channels: LogicalChannelData,
            vodConfiguration: VodConfiguration
        ): Tuple5<TypedResponse, ExtendedRecordingsList, VoDInfrastructure, LogicalChannelData, VodConfiguration> {
            return Tuple5(response, recordings, infrastructure, channels, vodConfiguration)
        }
    }

    /**
     * Turns a functions answer into its buttons and recording permission. Any other answer
     * triggers a lookup built from the configured home URL, the recording's program gracenoteId
     * and the service id of its channel; when that lookup can't be built, or its stream emits
     * nothing, the pair is no buttons and false.
     */
    private class PlaybackLookupMapper(
        private val config: VodConfiguration,
        private val recording: SingleRecordingItem?,
        private val channelData: LogicalChannelData,
        private val model: DetailPageLTVModel
    ) : Function<TypedResponse, ObservableSource<out Pair<BroadcastButtons?, Boolean>>> {
        override fun apply(data: TypedResponse): ObservableSource<out Pair<BroadcastButtons?, Boolean>> {
            return when (data) {
                is BroadcastFunctionsResponse -> Observable.just<Pair<BroadcastButtons?, Boolean>>(
                    Pair(
                        data.buttons,
                        data.recordingAllowed
                    )
                )

                else -> {
                    // Without a lookup URL the page falls back to no buttons and no playback
                    var result: Observable<Pair<BroadcastButtons?, Boolean>>? = null
                    // No home URL means no lookup at all.
                    config.homeUrl?.let { base ->
                        val gracenoteId = recording?.program?.gracenoteId
                        val stationId = recording?.listing?.stationId
                        // A null station id is passed on as is, and a missing row leaves the
                        // service id null for buildUrl.
                        val channelRow = channelData.findByStationId(stationId)
                        val url = base.buildUrl(
                            gracenoteId, channelRow?.serviceId
                        )
                        // buildUrl returning null leaves result null, so the fallback pair is
                        // used.
                        if (url != null) {
                            result = ApplicationClientVod.ConfigIdUrlMapper(
                                url, monitoringParams = model.monitoringParams
                            ).map(PlaybackFlagFilter).defaultIfEmpty(
                                Pair<BroadcastButtons?, Boolean>(
                                    null,
                                    false
                                )
                            )
                        }
                    }

                    // Either the lookup stream or the no-buttons, false fallback.
                    result
                        ?: Observable.just<Pair<BroadcastButtons?, Boolean>>(
                                Pair<BroadcastButtons?, Boolean>(
                                    null,
                                    false
                                )
                            )
                }
            }
        }
    }

    /**
     * Any lookup result sets the flag true; buttons are kept only when its data is a functions
     * answer. Example: another answer type gives no buttons and true.
     */
    private object PlaybackFlagFilter :
        Function<ServiceResult<TypedResponse>, Pair<BroadcastButtons?, Boolean>> {
        override fun apply(it: ServiceResult<TypedResponse>): Pair<BroadcastButtons?, Boolean> {
            val b = it.data as? BroadcastFunctionsResponse
            return Pair(b?.buttons, true)
        }
    }

    /**
     * Builds the page data from a buttons pair: the series recording is found from the broadcast
     * when details exist, else from the recording, and is null when both are missing.
     */
    private class RecordingItemMapper(
        private val details: BroadcastDetailsResponse?,
        private val recordingList: ExtendedRecordingsList,
        private val recording: SingleRecordingItem?,
        private val infrastructure: VoDInfrastructure
    ) :
            Function<Pair<BroadcastButtons?, Boolean>, LTVDetailPageData> {
        override fun apply(o: Pair<BroadcastButtons?, Boolean>): LTVDetailPageData {
            val buttons = o.first
            val allowed = o.second
            val seriesRecording = if (details != null) DetailMapper.findSeriesRecording(
                details.content.broadcast, recordingList
            ) else recording?.let { it.findMatchingSeries(recordingList) }
            return LTVDetailPageData(
                details,
                allowed,
                buttons,
                recording,
                seriesRecording,
                infrastructure
            )
        }
    }

    /**
     * Acts on person items only; any other item is ignored, and for a person a coroutine resolves
     * the tile's action through the page's navigator.
     */
    private class RecordingItemConsumer(private val model: DetailPageLTVModel) :
        (GridItem) -> Unit {
        override fun invoke(item: GridItem) {
            if (item is PersonItem) launchCoroutine {
                RecordingAddCoroutine(
                    item, model
                ).run(this)
            }
        }
    }

    private class RecordingAddCoroutine(
        private val recording: GridItem, private val model: DetailPageLTVModel
    ) {
        suspend fun run(scope: CoroutineScope) {
            // The cast holds because this class is created only after the consumer's person check.
            val person = recording as PersonItem
            person.resolveActionForTile(
                model.router.navigator(),
                context = model.context,
                focusRegistry = model.focusRegistry,
                events = model.pageEvents,
                monitoringParams = model.monitoringParams
            )
        }
    }

    /**
     * Shows a person as a preview: its title is the initials or an empty string, its description
     * the link URL, else the display name, else empty. It goes through the same debounced channel
     * preview stream.
     */
    private class PreviewItemConsumer(private val model: DetailPageLTVModel) :
        (GridItem) -> Unit {
        override fun invoke(item: GridItem) {
            if (item is PersonItem) {
                model.previewsSubject.onNext(item.let {
                    Previews.PreviewItem.Person(
                            previewItemTitle = initials(it) ?: "",
                            previewItemDescription = it.linkUrl ?: it.displayName ?: "",
                        )
                    }
                )
            }
        }
    }

    /**
     * OK on a lane item launches a coroutine that runs the item's OK action through the page's
     * navigator and focus registry.
     */
    private class OkKeyConsumer(private val model: DetailPageLTVModel) :
        (GridItem) -> Unit {
        override fun invoke(item: GridItem) {
            launchCoroutine { OkKeyCoroutine(model, item).run(this) }
        }
    }

    private class OkKeyCoroutine(
        private val model: DetailPageLTVModel, private val recording: GridItem
    ) {
        suspend fun run(scope: CoroutineScope) = recording.executeAction(model.context, model.router.navigator(), focusRegistry = model.focusRegistry, keyCodeConfig = KeyCodeConfig.OK_KEY, monitoringParams = model.monitoringParams)
    }

    /**
     * Like the OK consumer, but passes on whichever key was pressed.
     */
    private class KeyEventConsumer(private val model: DetailPageLTVModel) :
        (GridItem, KeyCodeConfig) -> Unit {
        override fun invoke(item: GridItem, key: KeyCodeConfig) {
            launchCoroutine { KeyEventCoroutine(model, item, key).run(this) }
        }
    }

    private class KeyEventCoroutine(
        private val model: DetailPageLTVModel, private val recording: GridItem, private val key: KeyCodeConfig
    ) {
        suspend fun run(scope: CoroutineScope) = recording.executeAction(model.context, model.router.navigator(), focusRegistry = model.focusRegistry, keyCodeConfig = key, monitoringParams = model.monitoringParams)
    }

    /**
     * Runs the item's OK action, the same call as OkKeyCoroutine.
     */
    private class ItemSelectCoroutine(
        private val model: DetailPageLTVModel, private val recording: GridItem
    ) {
        suspend fun run(scope: CoroutineScope) = recording.executeAction(model.context, model.router.navigator(), focusRegistry = model.focusRegistry, keyCodeConfig = KeyCodeConfig.OK_KEY, monitoringParams = model.monitoringParams)
    }

    /**
     * Unwraps a service result to its response.
     */
    private object ResultValueExtractor :
        Function<ServiceResult<TypedResponse>, TypedResponse> {
        override fun apply(it: ServiceResult<TypedResponse>): TypedResponse {
            return it.data
        }
    }

    /**
     * Orders recordings by ascending start time; compareValues puts a null start time before any
     * other.
     */
    class ItemComparator : Comparator<SingleRecordingItem> {
        override fun compare(o: SingleRecordingItem, o1: SingleRecordingItem): Int {
            return compareValues(o.startTime, o1.startTime)
        }
    }

    /**
     * Loads the page from whichever content exists: a broadcast goes to loadDetailPage with empty
     * buttons when none came, a recording alone goes to loadRecording, and neither shows a
     * notification and navigates back. Afterwards it updates the page-visible flag.
     */
    private class DetailLoadCoroutine(
        private val broadcast: BroadcastDetailsResponse?,
        private val model: DetailPageLTVModel,
        private val buttons: BroadcastButtons?,
        private val allowed: Boolean,
        private val recording: SingleRecordingItem?,
        private val series: ExtendedSeriesRecordingItem?
    ) {
        suspend fun run(scope: CoroutineScope) {
            when {
                broadcast != null -> model.loadDetailPage(
                    broadcast.content,
                    buttons ?: BroadcastButtons(),
                    allowed,
                    recording,
                    series,
                    params = model.monitoringParams
                )

                recording != null -> model.loadRecording(recording, series, buttons, params = model.monitoringParams)
                else -> {
                    // Nothing to show: report the error and leave the page
                    val message = model.context.getString(if ((model.router.current().intent as DetailPageLTVIntent).id == null) R.string.nova_notification_error_broadcast_details else R.string.nova_notification_error_recording_details)
                    // The notification is subscribed and left to run; the navigation below does
                    // not wait for it.
                    NotificationService.observe(model.focusRegistry).notify(
                        NotificationModel(message, NotificationType.Info)
                    ).subscribe()
                    model.router.navigator().navigate(intentType = BaseIntentType.Backward)
                }
            }
            // Stays false only while nothing was loaded for a restored page without content
            model.backgroundImage.value = !(!model.backgroundImage.value && model.router.current()
                .isRestored && model.pageState.value.previews.isEmpty() && model.pageState.value.recordings.isEmpty())
        }
    }

}

/** The intent the page was opened with, as the model reads its route's location. */
private val <T : compose.router.BaseIntent> compose.router.Location<T>.value: T get() = intent

/** The broadcast the details answer holds, as the model names it. */
private val BroadcastDetailsResponse.broadcastDetail: BroadcastDetails get() = content
