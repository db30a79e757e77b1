/*
 * Drives a video-on-demand detail page. It fetches the content's details, the user's bookmarks and
 * entitlements and the offer's product information, and turns them into Compose states:
 * detailState, contentState and the previews. start() subscribes the main pipeline, while init
 * subscribes the side chains at construction: partner switching, sub-asset lane loading and
 * paging, debounced previews, the cast lane, notifications, usage-right deletion and the purchase
 * flow. The chains share detailState, which each writer copies and partly replaces on the main
 * thread. They also share subjects: the pipeline feeds productInfoSubject and actionSubject, and
 * the side chains consume them. Every chain ends when disposeComposable emits.
 */
package app.detail.ltv

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import app.account.AccountRepository
import app.recordings.CacheRepository as BookmarkRepository
import app.coroutines.launchOnMain
import app.coroutines.mainScope
import app.detail.mapper.brandingColor
import app.detail.mapper.mapBadges
import app.detail.mapper.mapContentPreview
import app.detail.mapper.mapFocusedPreview
import app.detail.mapper.mapFunctionButtons
import app.detail.mapper.mapImageData
import app.detail.mapper.mapMetadata
import app.detail.mapper.mapPersonLane
import app.detail.mapper.mapRecommendationLanes
import app.detail.mapper.mapSubAssetLanes
import app.detail.mapper.mapTilePreview
import app.detail.mapper.tileBackgroundImage
import detailpage.DetailPage.DetailPageMoreInformationItem as DescriptionData
import detailpage.DetailPage.DetailPageData
import detailpage.DetailPage.ImageData
import detailpage.DetailPage.UITaggingData as MonitoringData
import detailpage.ThemeData
import app.dialog.DialogMessage as ButtonResult
import app.dialog.createDialogService
import app.function.PrimaryFunction
import vod.isPlayFunction
import vod.toFunctionButtonInfo as toFunctionInfo
import app.list.ListSelectionState
import app.lock.LockManager
import app.lock.model.LockDialogText
import parental.model.ParentalUnblockParameter as LockRequest
import app.main.content.FeatureFlags
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.checkGuestMode
import app.navigation.layer.FocusRegistry
import app.notification.NotificationModel
import app.notification.createNotificationService
import app.purchase.PurchaseWizardModel
import app.purchase.settings.PurchaseSettings
import app.purchase.settings.observePurchaseSetting
import app.resources.R
import app.rx.AppSchedulers
import app.rx.extensions.logEvents
import app.rx.extensions.startWithTimeout
import app.search.searchEntryOf
import app.text.getString2 as localizedString
import app.tuple.Tuple1
import app.tuple.Tuple3
import app.tuple.Tuple5
import app.tuple.Tuple6
import app.usersettings.UserSettingsRepository
import app.usersettings.observeSetting
import compose.router.RouteScope
import compose.router.ValueHolder as RouterComponent
import de.meldalio.android.compose.intents.DetailPageVodIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.SearchContext
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.android.compose.ui.FunctionButtonInfo
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.app.tv.extensions.actionMapper.FlexActionMapper
import de.meldalio.app.tv.extensions.actionMapper.UrlActionHandler
import de.meldalio.rxjava.fromCoroutine
import de.meldalio.systemmonitoring.Pages
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.VodDetailsResponse
import de.meldalio.tv.vod.model.tvhs.VodDetailsType
import de.meldalio.tv.vod.model.tvhs.VodProductInformationResponse
import io.reactivex.rxjava3.core.Observable
import de.meldalio.rxjava.Observables
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import tvhs.model.GridItem
import tvhs.model.SubAssetLaneResponse as SubAssetData
import vod.output.EmptyResponse
import java.time.Duration
import java.util.concurrent.TimeUnit
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import app.coroutines.launchBackground
import app.coroutines.launchLimited
import app.lanes.VoDInfrastructure
import tvhs.model.SubAssetLaneResponse
import app.list.MissingItemFiller
import app.tv.lanes.toPartnerLaneTiles
import app.tv.teaser.createPreviewModel
import app.tv.teaser.mapAction
import cts.model.Bookmarks
import de.meldalio.tv.vod.model.tvhs.VodPartnerButton
import detailpage.DetailPage
import meta.info.cache.ServiceResult
import vod.output.ResourceBaseResponse
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import app.dialog.DialogResult
import app.dialog.PositiveResult
import parental.model.ParentalUnblockSessionResponse

/**
 * The RouterComponent holders outlive this controller and are read and written as page state.
 * backgroundImageUrl seeds and keeps the background image. activePartner and firstPartner hold
 * partner ids. collapseFunctions holds 1 when the function buttons are shown collapsed.
 * subAssetLaneSelectionState is scrolled when the lane or the partner changes.
 */
class DetailPageController(
    private val context: Context,
    private val ctx: RouteScope<MainRouterIntent, DetailPageVodIntent>,
    private val disposeComposable: Observable<Unit>,
    private val backgroundImageUrl: RouterComponent<String?>,
    private val activePartner: RouterComponent<String?>,
    private val firstPartner: RouterComponent<String?>,
    private val collapseFunctions: RouterComponent<Int>,
    val subAssetLaneSelectionState: ListSelectionState,
    private val rootComponent: FocusRegistry,
    private val searchContext: SearchContext,
    private val monitoringParams: SystemMonitoringParameter
) {
    /** The call form of [DetailPageLtvScreenClassOwner]: the screen names each input by what holds it. */
    constructor(
        ctx: RouteScope<MainRouterIntent, DetailPageVodIntent>,
        appContext: Context,
        carouselAction: Observable<Unit>,
        previewPath: RouterComponent<String?>,
        activePartnerStateValue: RouterComponent<String?>,
        mediaIdOrNull: RouterComponent<String?>,
        cardDetailUrl: RouterComponent<Int>,
        selectedIndex: ListSelectionState,
        processor: FocusRegistry,
        detailPageRouter: SearchContext,
        monitoringParams: SystemMonitoringParameter,
    ) : this(appContext, ctx, carouselAction, previewPath, activePartnerStateValue, mediaIdOrNull, cardDetailUrl, selectedIndex, processor, detailPageRouter, monitoringParams)

    // set once an automatic playback was started for this page
    private var autoPlayStarted = false

    /**
     * Becomes true when the lanes are done, or on a page not restored with nothing left to load.
     * Each write ORs with the old value, so it never drops back to false.
     */
    private val contentLoaded = mutableStateOf(false)

    /**
     * Besides the pipeline, loadPage also sets this to true after it has placed a partner lane.
     */
    private val contentReadyState = mutableStateOf(false)

    /**
     * Keys are handled only once both flags are true. contentReadyState is set once the page has
     * its function buttons (or only its back button, when no product information came back).
     */
    val readyFlag: State<Boolean> = derivedStateOf { contentLoaded.value && contentReadyState.value }

    /**
     * The page's aggregated UI data. Writers replace it with copy(...) of the current value, so
     * any field a writer does not name keeps what an earlier writer put there.
     */
    val detailState: MutableState<DetailPageData> = mutableStateOf(DetailPageData())

    val primaryPreview: MutableState<Previews.PreviewState> = mutableStateOf(Previews.PreviewState.Empty)

    /**
     * Both the background and the fallback image start from the holder's remembered image, else
     * the navigation intent's image. The fallback stays this initial value, because the later
     * mapImageData calls pass the current fallbackImage back in.
     */
    val contentState: MutableState<ImageData> = mutableStateOf(
        ImageData(
            backgroundImageUrl.value ?: ctx.current().navigationIntent().imageUrl(),
            backgroundImageUrl.value ?: ctx.current().navigationIntent().imageUrl()
        )
    )

    /**
     * Shown from focusedItemRelay, which the recommendation lanes feed with ready-made preview
     * states.
     */
    val previewLarge: MutableState<Previews.PreviewState> = mutableStateOf(Previews.PreviewState.Empty)

    /**
     * Shown from selectedItemRelay's grid items through mapTilePreview; the same events also swap
     * the background image.
     */
    val previewSmall: MutableState<Previews.PreviewState> = mutableStateOf(Previews.PreviewState.Empty)

    /**
     * Shown from focusedItemSubject's grid items through mapFocusedPreview, fed by the sub-asset,
     * recommendation and person lanes.
     */
    val previewOverlay: MutableState<Previews.PreviewState> = mutableStateOf(Previews.PreviewState.Empty)

    /**
     * Holds the last sub-asset lane response that subAssetRequestSubject delivered.
     */
    private val subAssetLaneSelectionStateHolder = mutableStateOf<SubAssetData?>(null)

    // emits true to reload the page and start playback afterwards
    private val busyState: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /**
     * Debounced into previewLarge in init.
     */
    private val focusedItemRelay: PublishSubject<Previews.PreviewState> = PublishSubject.create()

    /**
     * Fed by lane tiles on selection and by the partner lane's priority and alternate callbacks;
     * debounced into previewSmall.
     */
    private val selectedItemRelay: PublishSubject<GridItem> = PublishSubject.create()

    /**
     * Fed by lane tiles on focus; debounced into previewOverlay.
     */
    private val focusedItemSubject: PublishSubject<GridItem> = PublishSubject.create()

    /**
     * Seeded with the holder's partner when there is one, otherwise empty until the pipeline picks
     * a partner from the product information. Tuple1 wraps the id so a null partner can still be
     * emitted through an Rx subject.
     */
    private val activePartnerSubject: BehaviorSubject<Tuple1<String?>> =
        activePartner.value?.let { BehaviorSubject.createDefault(Tuple1<String?>(it)) } ?: BehaviorSubject.create()

    /**
     * Carries each full product information from the pipeline into the partner chain in init.
     */
    private val productInfoSubject: PublishSubject<VodProductInformationResponse> = PublishSubject.create()

    /**
     * Holds the requested product id, the lane index to scroll to and the content id. The
     * function-button callbacks shown here always pass index 0.
     */
    private val subAssetRequestSubject: PublishSubject<Triple<String?, Int, String>> = PublishSubject.create()

    /**
     * Takes any action object; init splits it by type with ofType into notifications, usage-right
     * deletion and purchases. Types with no branch are dropped.
     */
    private val actionSubject: PublishSubject<Any> = PublishSubject.create()

    // The partner lane paging's inputs (loadPage, refreshPage): its page requests (link, item index,
    // lane), the details and product information shown and the lane asked for last; a tile's action
    // runs on the page's router and focus registry from its background.
    private val focusedIntentSubject: PublishSubject<Triple<String?, Int, String>> = PublishSubject.create()

    /**
     * Null until the pipeline's first result; while null, a delivered sub-asset lane is not
     * loaded.
     */
    private var shownDetails: VodDetailsResponse? = null

    /**
     * Null when the product information came back as EmptyResponse, in which case no partner
     * button can be found for a sub-asset lane.
     */
    private var shownProductInformation: VodProductInformationResponse? = null

    /**
     * Set to the requested product id before the product is fetched; buttons are matched against
     * it by subAssetTitle.
     */
    private var requestedLane: String? = null

    /**
     * The last partner lane page loaded. Its page offset, size and previous/next links decide
     * which neighbouring page the paging code asks for.
     */
    private val expandedPanelState: MutableState<ResourceBaseResponse?> = mutableStateOf(null)

    private val intentRouter get() = ctx.router()

    /**
     * Supplies the focus registry to mapAction each time a partner lane tile's action runs.
     */
    private val stateSnapshot: () -> FocusRegistry = { rootComponent }

    /**
     * Follows contentState's current background image; it is passed to mapAction as the origin of
     * a tile's action.
     */
    private val actionOrigin: State<String?> = derivedStateOf { contentState.value.backgroundImage }

    /**
     * Returns true only when a key was consumed; until readyFlag holds, every key is left to other
     * handlers.
     */
    val keyHandler: (KeyCodeConfig) -> Boolean = { key ->
        var handled = false
        if (readyFlag.value) {
            // Play keys fire the first primary function that is a play function. When a partner is
            // active, that function's id must also match the partner, so with partner "p1" a play
            // button of "p2" is skipped.
            if (key in listOf(KeyCodeConfig.PLAY_KEY, KeyCodeConfig.PAUSEPLAY_KEY)) {
                val partnerId = activePartner.value
                val playFunction = detailState.value.primaryFunctions.firstOrNull {
                    (partnerId == null || partnerId == it.id) && it.functionInfo.isPlayFunction()
                }
                if (playFunction != null) {
                    playFunction.onClick(null)
                    handled = true
                }
            } else if (key != KeyCodeConfig.DELETE_KEY && key in listOf(KeyCodeConfig.MTV_PLUS_KEY, KeyCodeConfig.RECORD_KEY)) {
                val watchlistFunction = detailState.value.secondaryFunctions.firstOrNull {
                    it.functionInfo in listOf(FunctionButtonInfo.WatchlistAdd, FunctionButtonInfo.WatchlistRemove)
                }
                if (watchlistFunction == null) {
                    val watchlistButton = detailState.value.primaryFunctions.firstOrNull {
                        it.functionInfo in listOf(FunctionButtonInfo.WatchlistAdd, FunctionButtonInfo.WatchlistRemove)
                    }
                    if (watchlistButton != null) {
                        watchlistButton.onClick(null)
                        handled = true
                    }
                } else {
                    watchlistFunction.onClick(null)
                    handled = true
                }
            }
        }
        handled
    }

    /**
     * The content id (component1) wins over the external id. With neither, the observable never
     * emits, so the pipeline waits on the fallback value it is given instead of real details.
     */
    private val detailsObservable: Observable<VodDetailsResponse> = ctx.current().navigationIntent().let { intent ->
        val contentId = intent.component1()
        val externalId = intent.externalId()
        if (contentId != null) {
            ApplicationClientVod.fetchByUrl(contentId, monitoringParams)
                .map { response -> response.data }
                .ofType(VodDetailsResponse::class.java)
        } else if (externalId != null) {
            ApplicationClientVod.getDetailsByExternalId(externalId, monitoringParams)
                .map { response -> response.data }
                .ofType(VodDetailsResponse::class.java)
        } else {
            Observable.never()
        }
    }

    /**
     * Every busyState value restarts the whole load through switchMap and cancels the previous
     * run. A true value also clears autoPlayStarted, so playback can start again after a reload.
     */
    private val detailPipeline = busyState
        .switchMap { autoPlay ->
            if (autoPlay) {
                autoPlayStarted = false
            }
            // The one-second limit and the empty VodDetailsResponse are handed to startWithTimeout
            // for the details. Each bookmarks change re-emits the combination and so rebuilds the
            // page.
            Observables.combineLatest(
                detailsObservable.startWithTimeout(logTag, VodDetailsResponse(), 1.toDuration(DurationUnit.SECONDS)),
                UserSettingsRepository.bookmarks(monitoringParams = monitoringParams)
            ).map { (details, bookmarks) -> Tuple3(details, bookmarks, autoPlay) }
        }
        .doOnNext { (details, _, _) ->
            searchContext.update(searchEntryOf(details))
        }
        .switchMap { (details, bookmarks, autoPlay) ->
            val info = details.content().details()
            // For a series or season, the episode id stored in its bookmark is passed along when
            // the product information is asked for. Movies, episodes and other types pass null.
            val episodeId = when (info.type()) {
                VodDetailsType.SERIES -> bookmarks.forSeries(info.id())?.episode()?.id()
                VodDetailsType.SEASON -> bookmarks.forSeason(info.id())?.episode()?.id()
                else -> null
            }
            val entitlements = ApplicationClientVod.getEntitlements(monitoringParams)
            // A failure or a missing product id both become EmptyResponse, and only the first
            // response is taken. The 1.25-second limit is passed to startWithTimeout with
            // EmptyResponse as its fallback.
            val productInformation = details.content().offer().productId()?.let { productId ->
                ApplicationClientVod.getProductInformation(productId, episodeId, monitoringParams)
                    .map { response -> response.data }
                    .onErrorReturn { EmptyResponse }
                    .take(1L)
                    .startWithTimeout(logTag, EmptyResponse, 1.25.toDuration(DurationUnit.SECONDS))
            } ?: Observable.just(EmptyResponse)
            // Re-emits whenever the entitlements change, carrying this content's own bookmark
            // along with the other results.
            Observables.combineLatest(entitlements, productInformation)
                .map { (userEntitlements, product) ->
                    Tuple5(details, userEntitlements, product, bookmarks.forContent(info.id()), autoPlay)
                }
        }
        .observeOn(AppSchedulers.mainThread())
        .doOnNext { (details, entitlements, productInformation, bookmark, autoPlay) ->
            shownDetails = details
            // The as? cast leaves null for EmptyResponse, which the sub-asset loading checks
            // before it looks up a partner button.
            shownProductInformation = productInformation as? VodProductInformationResponse
            val progress = bookmark.progress()
            val info = details.content().details()
            // With real product information the page gets its mapped function buttons; otherwise
            // it falls through to a single back button.
            if (productInformation is VodProductInformationResponse) {
                val purchased = entitlements.isPurchased(info.id())
                // A holder value of 1 asks mapFunctionButtons for the collapsed layout; any other
                // value, or null, does not.
                val collapsed = collapseFunctions.value == 1
                val partnerId = activePartnerSubject.value?.value
                val firstPartnerId = firstPartner.value
                val (primaryFunctions, secondaryFunctions) = mapFunctionButtons(
                    productInformation, context, ctx, progress, partnerId, firstPartnerId, collapsed, purchased,
                    { action: Any -> actionSubject.onNext(action) },
                    { productId: String? -> subAssetRequestSubject.onNext(Triple(productId, 0, info.id())) }
                )
                // Remembers the first primary button's id, so the partner chain's later remapping
                // passes the same first partner.
                firstPartner.value = primaryFunctions.firstOrNull()?.id
                productInfoSubject.onNext(productInformation)
                // Only the first product information picks a partner: the selected partner id,
                // else the first button's partner. A partner already chosen, even a null one
                // wrapped in Tuple1, is kept on reloads.
                if (activePartnerSubject.value == null) {
                    activePartnerSubject.onNext(
                        Tuple1(
                            productInformation.selectedPartnerId()
                                ?: productInformation.partners().buttons().firstOrNull()?.partnerId()
                        )
                    )
                }
                detailState.value = detailState.value.copy(
                    primaryFunctions = primaryFunctions,
                    secondaryFunctions = secondaryFunctions
                )
                contentReadyState.value = true
                // Playback starts once per reload: when the intent asks to play or the reload came
                // with autoplay, provided it has not started yet and the route was not restored
                // from history. A later bookmarks emission therefore does not start it again.
                if ((ctx.current().navigationIntent().tryToPlay() || autoPlay) &&
                    !autoPlayStarted && !ctx.current().isRestored()
                ) {
                    autoPlayStarted = true
                    // Takes the first play button of the selected partner, or of any partner when
                    // none is selected.
                    val playButton = productInformation.partners().buttons().firstOrNull {
                        it.toFunctionInfo().isPlayFunction() &&
                            (productInformation.selectedPartnerId() == null ||
                                it.partnerId() == productInformation.selectedPartnerId())
                    }
                    // Without a play button or action URL nothing plays, yet autoPlayStarted stays
                    // true until the next reload with autoplay.
                    playButton?.actionUrl()?.let { url ->
                        FlexActionMapper.execute(
                            ActionType.Default,
                            UrlActionHandler(
                                url = url,
                                rootComponent = rootComponent,
                                partnerInfos = info.partnerInfos().filter {
                                    // Only the selected partner's infos are passed; with no
                                    // selected partner the list is empty.
                                    productInformation.selectedPartnerId() != null &&
                                        it.partnerId() == productInformation.selectedPartnerId()
                                },
                                partnerName = info.partnerInfos()
                                    .firstOrNull { it.partnerId() == productInformation.selectedPartnerId() }
                                    ?.partnerName(),
                                context = context,
                                router = ctx.router(),
                                intentType = BaseIntentType.Replace,
                                disposeComposable = disposeComposable,
                                monitoringParams = monitoringParams
                            )
                        )
                    }
                }
            } else {
                // Without product information the page still becomes ready, so keys are handled.
                // Its only button goes back on the router.
                contentReadyState.value = true
                val current = detailState.value
                val backLabel = localizedString(context, R.string.back)
                detailState.value = current.copy(
                    primaryFunctions = listOf(
                        PrimaryFunction(
                            id = "back",
                            title = backLabel,
                            icon = null,
                            subtitle = null,
                            onClick = { _: Any? -> ctx.router().back() }
                        )
                    ),
                    secondaryFunctions = emptyList()
                )
            }
            // Read again after the buttons were written above, so the copy below keeps them.
            val current = detailState.value
            val autoPlayIntent = ctx.current().navigationIntent().tryToPlay()
            // Null when there is no description. Otherwise the "more" item opens the full text in
            // a dialog.
            val description = info.description()?.let { text ->
                val label = localizedString(context, R.string.more)
                DescriptionData(label, text) { dialogService().showDescription(label, text) }
            }
            val metadata = mapMetadata(info, context)
            val badges = mapBadges(info, context)
            // The overlay logo, focus colour and background image are read from the details'
            // branding under these keys.
            val overlayLogo = details.branding().string("wlOverlayLogo_Master")
            val focusColor = brandingColor(details.branding(), "wlFocusColor")
            val backgroundImage = details.branding().string("wlBackgroundImage")
            val theme = ThemeData(backgroundImage, overlayLogo, focusColor, null)
            // The monitoring page depends on the content type; types not listed here get null.
            val pages = when (info.type()) {
                VodDetailsType.EPISODE, VodDetailsType.MOVIE -> Pages.ContentDetail
                VodDetailsType.SEASON -> Pages.EpisodesOverview
                VodDetailsType.SERIES -> Pages.SeasonsOverview
                else -> null
            }
            detailState.value = current.copy(
                description = description,
                metadata = metadata,
                badges = badges,
                autoPlay = autoPlayIntent,
                theme = theme,
                monitoring = MonitoringData(info.type().trackingName(), info.id(), pages)
            )
            // mapImageData gets the kept fallback image and the theme's background image. It runs
            // after detailState was updated above, so it sees the new theme.
            contentState.value = mapImageData(
                details,
                contentState.value.fallbackImage,
                detailState.value.theme.backgroundImage
            )
            // An empty string stands in for no active partner here. The tile count is null while
            // no sub-asset lane is set.
            primaryPreview.value = mapContentPreview(
                details,
                activePartner.value ?: "",
                detailState.value.subAssetLane?.tiles?.size,
                context
            )
            // The holder keeps the image for the next controller built from it, which seeds
            // contentState from this holder.
            backgroundImageUrl.value = contentState.value.backgroundImage
            // Example: a restored route with lanes still loading stays false here and waits for
            // the lane steps below.
            contentLoaded.value = contentLoaded.value ||
                !detailState.value.isLoadingLanes && !ctx.current().isRestored()
        }
        .observeOn(Schedulers.computation())
        .switchMap { data ->
            mapSubAssetLanes(
                data.component1(), context, monitoringParams,
                { item: GridItem -> selectedItemRelay.onNext(item) },
                { item: GridItem -> focusedItemSubject.onNext(item) },
                null
            ).map { lanes -> data to lanes }
        }
        .observeOn(AppSchedulers.mainThread())
        .doOnNext { (_, lanes) ->
            detailState.value = detailState.value.copy(lanes = lanes.second)
            // The same rule is applied again once the sub-asset lanes have arrived.
            contentLoaded.value = contentLoaded.value ||
                !detailState.value.isLoadingLanes && !ctx.current().isRestored()
        }
        .observeOn(Schedulers.computation())
        .switchMap { (data, _) ->
            val (details, entitlements) = data
            // Only the details and entitlements of the earlier tuple are needed to build the
            // recommendation lanes.
            mapRecommendationLanes(
                details, context, monitoringParams, entitlements,
                { item: GridItem -> selectedItemRelay.onNext(item) },
                { item: GridItem -> focusedItemSubject.onNext(item) },
                { preview: Previews.PreviewState -> focusedItemRelay.onNext(preview) },
                null
            ).map { lanes -> data to lanes }
        }
        .observeOn(AppSchedulers.mainThread())
        .doOnNext { (_, lanes) ->
            detailState.value = detailState.value.copy(recommendations = lanes.second)
            // The recommendations arriving marks the content loaded in every case, restored routes
            // included.
            contentLoaded.value = true
        }
        .takeUntil(disposeComposable)

    /**
     * These chains subscribe at construction, before start(). Several of them idle until the
     * pipeline feeds their subjects.
     */
    init {
        // Repeated partner values are ignored. The lane is scrolled back to its first item only
        // once the page is ready, so the first partner picked during loading does not scroll it.
        val partnerChanges = activePartnerSubject.distinctUntilChanged().doOnNext {
            if (readyFlag.value) {
                launchOnMain { subAssetLaneSelectionState.scrollToItem(0) }
            }
        }
        // Re-runs on a new product information or a new partner, and cancels any remap still in
        // progress.
        Observables.combineLatest(productInfoSubject, partnerChanges)
            .switchMap { (productInformation, partner) ->
                val partnerButton = productInformation.partners().buttons().firstOrNull { it.partnerId() == partner.value }
                val product = partnerButton?.productId()?.let { productId ->
                    ApplicationClientVod.getProduct(productId, monitoringParams = monitoringParams)
                        .map { response -> response.data }
                        .startWithTimeout(logTag, EmptyResponse, 500.toDuration(DurationUnit.MILLISECONDS))
                } ?: Observable.just(EmptyResponse)
                // Also re-emits on details, entitlements or bookmarks changes, so the partner's
                // buttons follow them.
                Observable.combineLatest(
                    product,
                    detailsObservable,
                    ApplicationClientVod.getEntitlements(monitoringParams),
                    UserSettingsRepository.bookmarks(monitoringParams = monitoringParams)
                ) { info, details, entitlements, bookmarks ->
                    Tuple6(info, partnerButton, details, entitlements, bookmarks, partner.value)
                }
            }
            .switchMap { (info, partnerButton, details, entitlements, bookmarks, partnerId) ->
                Observables.fromCoroutine(mainScope()) {
                    // The buttons are remapped from the partner's own product only when that
                    // product is full product information and the partner has a button.
                    if (info is VodProductInformationResponse && partnerButton != null) {
                        val contentId = details.content().details().id()
                        val (primaryFunctions, secondaryFunctions) = mapFunctionButtons(
                            info, context, ctx, bookmarks.forContent(contentId).progress(), partnerId,
                            firstPartner.value, collapseFunctions.value == 1, entitlements.isPurchased(contentId),
                            { action: Any -> actionSubject.onNext(action) },
                            { productId: String? -> subAssetRequestSubject.onNext(Triple(productId, 0, contentId)) }
                        )
                        detailState.value = detailState.value.copy(
                            primaryFunctions = primaryFunctions,
                            secondaryFunctions = secondaryFunctions
                        )
                    }
                }
            }
            .takeUntil(disposeComposable)
            .subscribe()

        // A newer request cancels the one still loading. A null product id yields EmptyResponse,
        // which is not a lane and so shows nothing.
        subAssetRequestSubject
            .switchMap { (productId, index, name) ->
                requestedLane = productId
                val product = productId?.let {
                    ApplicationClientVod.getProduct(it, monitoringParams = monitoringParams)
                        .map { response -> response.data }
                } ?: Observable.just(EmptyResponse)
                Observable.combineLatest(
                    product,
                    UserSettingsRepository.bookmarks(monitoringParams = monitoringParams),
                    ApplicationClientVod.getEntitlements(monitoringParams)
                ) { info, bookmarks, entitlements -> Tuple5(info, bookmarks, name, index, entitlements) }
            }
            .doOnNext { (info, bookmarks, name, index, entitlements) ->
                if (info is SubAssetData) {
                    // loadPage suspends and writes Compose state, so it runs in a main-thread
                    // coroutine.
                    launchOnMain {
                        subAssetLaneSelectionStateHolder.value = info
                        // The lane is shown from this first page on, for the button that asked for it.
                        val partnerButton = shownProductInformation?.partners()?.buttons()?.firstOrNull { it.subAssetTitle == requestedLane }
                        shownDetails?.let { details -> loadPage(info, bookmarks, entitlements, name, partnerButton, details) }
                        // Scrolls to the requested index after the lane has been placed.
                        subAssetLaneSelectionState.scrollToItem(index)
                    }
                }
            }
            .takeUntil(disposeComposable)
            .subscribe()

        // The lane's further pages, as its items come into view, merged into the lane shown.
        focusedIntentSubject
            .switchMap { (href, index, laneId) ->
                val page = href?.let {
                    // A null link maps to an empty observable; combineLatest then emits nothing,
                    // so no page is loaded.
                    ApplicationClientVod.getProduct(it, monitoringParams = monitoringParams)
                        .map(PartnerDataExtractor::extractPartnerData)
                } ?: Observable.empty()
                Observable.combineLatest(
                    page,
                    UserSettingsRepository.bookmarks(monitoringParams = monitoringParams),
                    ApplicationClientVod.getEntitlements(monitoringParams),
                    InfraCombiner(laneId, index)::combine
                )
            }
            .filter { (page) -> page is SubAssetData }
            .switchMap { (page, bookmarks, laneId, index, entitlements) ->
                Observables.fromCoroutine(mainScope()) { refreshPage(page, laneId, bookmarks, entitlements, index) }
            }
            .takeUntil(disposeComposable)
            .subscribe()

        // the first preview shows up at once, later ones wait for the focus to settle
        focusedItemRelay
            .debounce {
                // Example: tiles focused 100 ms apart each wait 300 ms, so only the last one
                // shows. The first preview, while previewLarge is still Empty, shows with no
                // delay.
                Observable.timer(
                    if (previewLarge.value == Previews.PreviewState.Empty) 0L else 300L,
                    TimeUnit.MILLISECONDS
                )
            }
            .observeOn(AppSchedulers.mainThread())
            .doOnNext { previewLarge.value = it }
            .takeUntil(disposeComposable)
            .subscribe()

        selectedItemRelay
            .debounce {
                // Same timing as above, keyed on previewSmall.
                Observable.timer(
                    if (previewSmall.value == Previews.PreviewState.Empty) 0L else 300L,
                    TimeUnit.MILLISECONDS
                )
            }
            .switchMap { item ->
                Observables.combineLatest(
                    mapTilePreview(item, context, monitoringParams = monitoringParams),
                    Observable.just(item)
                )
            }
            .observeOn(AppSchedulers.mainThread())
            .doOnNext { (preview, item) ->
                previewSmall.value = preview
                // The background changes to the selected tile's image, and the holder keeps that
                // image too.
                contentState.value = contentState.value.copy(backgroundImage = tileBackgroundImage(item))
                backgroundImageUrl.value = tileBackgroundImage(item)
            }
            .takeUntil(disposeComposable)
            .subscribe()

        focusedItemSubject
            .debounce {
                // Same timing again, keyed on previewOverlay; the preview is built for the partner
                // active at that moment.
                Observable.timer(
                    if (previewOverlay.value == Previews.PreviewState.Empty) 0L else 300L,
                    TimeUnit.MILLISECONDS
                )
            }
            .switchMap { item ->
                mapFocusedPreview(item, context, activePartnerSubject.value?.value, monitoringParams)
            }
            .observeOn(AppSchedulers.mainThread())
            .doOnNext { previewOverlay.value = it }
            .takeUntil(disposeComposable)
            .subscribe()

        // The details' persons lane (the cast): OK on a person opens the person's page.
        detailsObservable
            .switchMap { details ->
                mapPersonLane(details, context, ctx.history, rootComponent, disposeComposable, monitoringParams) { item ->
                    focusedItemSubject.onNext(item)
                }
            }
            .observeOn(AppSchedulers.mainThread())
            .doOnNext { persons -> detailState.value = detailState.value.copy(persons = persons) }
            .takeUntil(disposeComposable)
            .subscribe()

        // Shows each notification action; switchMap drops the previous notification's stream when
        // a new one arrives.
        actionSubject.ofType(NotificationWrapper::class.java)
            .switchMap { action -> notificationService().show(action.notification()) }
            .takeUntil(disposeComposable)
            .subscribe()

        // Only a ButtonResult from the delete dialog goes on. It reloads the page without autoplay
        // and then reports success.
        actionSubject.ofType(DeleteUsageRightData::class.java)
            .switchMap { action ->
                dialogService().show(UsageRightComposables.deleteUsageRightDialog(), action.dialogData())
            }
            .filter { it is ButtonResult }
            .doOnNext { busyState.onNext(false) }
            .switchMap {
                notificationService().show(
                    NotificationModel(localizedString(context, R.string.usageRightDeleted), NotificationType.Success)
                )
            }
            .takeUntil(disposeComposable)
            .subscribe()

        // Guests are filtered out here, so for them nothing further happens in this chain.
        val purchaseWizards = actionSubject.ofType(PurchaseAction::class.java)
            .switchMap { action ->
                checkGuestMode(rootComponent, context, monitoringParams = monitoringParams)
                    .filter { isGuest -> !isGuest }
                    .map { action }
            }
            .switchMap { action ->
                Observables.combineLatest(
                    PurchaseSettings.purchasesBlocked(monitoringParams),
                    AccountRepository.isPurchaseRestricted(monitoringParams)
                ).map { (blocked, restricted) -> action to (blocked || restricted) }
            }
            .switchMap { (action, restricted) ->
                if (FeatureFlags.enablePurchaseItems && !restricted) {
                    // Purchases go on only when the feature flag is on and purchases are neither
                    // blocked nor restricted for the account.
                    Observable.just(action)
                } else {
                    // Otherwise the restriction hint is sent back into actionSubject, and this
                    // chain emits nothing for the purchase.
                    observePurchaseSetting(PurchaseSettings.restrictionHint(), monitoringParams)
                        .doOnNext { hint -> actionSubject.onNext(hint) }
                        .switchMap { Observable.empty<PurchaseAction>() }
                }
            }
            .switchMap { action ->
                ApplicationClientVod.getPurchaseWizard(action.productId(), monitoringParams)
                    .take(1L)
                    .map { response -> PurchaseWizardModel(response, action) }
            }
            .switchMap { wizard ->
                observeSetting(UserSettingsRepository.purchaseLockSetting(), monitoringParams)
                    .take(1L)
                    .map { locked -> wizard to locked }
            }

        // a locked purchase has to be unlocked first
        val purchaseLocks = purchaseWizards.logEvents("detailPageActionSubject", "Purchase#1")
            .switchMap { (wizard, locked) ->
                if (locked) {
                    // Asks for the lock under the id "purchaseLock" with a ten-second value; the
                    // id is released after the dialog below.
                    val request = LockRequest(
                        null,
                        "purchaseLock",
                        Duration.ofSeconds(10L).toSeconds(),
                        false,
                        LockDialogText(
                            title = localizedString(context, R.string.purchaseLockTitle),
                            message = localizedString(context, R.string.purchaseLockMessage),
                            buttonText = localizedString(context, R.string.purchaseLockButton)
                        )
                    )
                    // distinct drops repeated results, and takeUntil completes after the first
                    // unlocked result.
                    LockManager.requestLock(request)
                        .map { result -> result.isUnlocked() }
                        .distinct()
                        .takeUntil { unlocked -> unlocked }
                        .map { unlocked -> unlocked to wizard }
                } else {
                    // Without a purchase lock the wizard counts as unlocked straight away.
                    Observable.just(true to wizard)
                }
            }

        // Only unlocked wizards open the purchase dialog, and only a ButtonResult from it goes on.
        val purchaseDialogs = purchaseLocks.logEvents("detailPageActionSubject", "#2")
            .filter { (unlocked, _) -> unlocked }
            .switchMap { (_, wizard) ->
                Observables.combineLatest(
                    Observable.just(wizard),
                    dialogService().show(UsageRightComposables.purchaseWizardDialog(), wizard)
                )
            }
            .filter { (_, result) -> result is ButtonResult }

        // Every dialog result reloads the page; only the button id "play" reloads with autoplay.
        // The purchase lock is then released.
        purchaseDialogs.logEvents("detailPageActionSubject", "#3")
            .doOnNext { (_, result) ->
                busyState.onNext(result is ButtonResult && result.id() == "play")
                LockManager.release(lockId = "purchaseLock")
            }
            .takeUntil(disposeComposable)
            .subscribe()
    }

    /**
     * Dialogs open on DialogLayer.Layer1 of the page's focus registry.
     */
    private fun dialogService() = rootComponent.createDialogService(DialogLayer.Layer1)

    private fun notificationService() = rootComponent.createNotificationService()

    /**
     * The page's details, buttons and lanes come only from this subscription; it stops when
     * disposeComposable emits.
     */
    fun start() {
        detailPipeline.subscribe()
    }

    /**
     * Shows the partner lane of the loaded partner data and the preview of the detail page.
     *
     */
    suspend fun loadPage(
        res: ResourceBaseResponse,
        bookmarks: Bookmarks,
        result2: VoDInfrastructure,
        flexId: String,
        data: VodPartnerButton?,
        data2: VodDetailsResponse
    ) {
        // Every tile key, OK included, runs mapAction in its own coroutine, with this lane's id
        // and the page's router.
        val handler: (GridItem, KeyCodeConfig) -> Unit = { item, key ->
            launchLimited {
                mapAction(
                    item = item,
                    context = context,
                    state = stateSnapshot(),
                    origin = actionOrigin.value,
                    intentRouter = intentRouter,
                    key = key,
                    laneId = flexId,
                    monitoringParams = monitoringParams
                )
            }
        }
        // Only a SubAssetLaneResponse fills the lane; any other response clears it to an empty
        // SubAssetData.
        when (res) {
            is SubAssetLaneResponse -> {

                expandedPanelState.value = res
                // Sized to the server's total when there is one, else to the items received.
                // Example: a total of 40 with 20 items gives 40 slots, of which only the first 20
                // are filled now.
                val total =
                    res.content.page.total ?: res.content.items.size
                val elements = arrayOfNulls<ListItem?>(total)
                var index = 0

                // MissingItemFiller fills the empty slots before the first page's tiles are placed
                // from slot 0 on.
                val prevElements = MissingItemFiller.addMissingItems(
                    indices = (0..total).toList(),
                    seed = elements
                )
                res.toPartnerLaneTiles(
                    context = context,
                    bookmarks = bookmarks,
                    monitoringModel = result2,
                    laneId = flexId,
                    key = { item -> handler(item, KeyCodeConfig.OK_KEY) },
                    mapKey = handler,
                    mapPriority = { item -> selectedItemRelay.onNext(item) },
                    mapAlternate = { item -> selectedItemRelay.onNext(item) }
                ).forEach {
                    // Tiles beyond the array's size are dropped.
                    if (index < prevElements.size) {
                        prevElements[index] =
                            ListItem(key = index, value = it)
                    }
                    index++
                }
                val previousState = detailState.value
                val telemetryId = res.telemetry?.flexId
                // A blank or missing title falls back to the partner button's sub-asset link.
                val seasonName = res.content.title
                    ?.takeUnless { it.isBlank() }
                    ?: data?.subAssetHref
                // Called with the indices now visible. When they leave the loaded page it asks for
                // the previous or next page through focusedIntentSubject.
                val onNewItemsAppear: (List<Int>) -> Unit = { items ->
                    val firstVisibleItem = items.firstOrNull()
                    val lastVisibleItem = items.lastOrNull()
                    val state = expandedPanelState.value as SubAssetLaneResponse?
                    val page = state?.content?.page
                    if (firstVisibleItem != null && lastVisibleItem != null && page != null) {
                        launchBackground {
                            // Request the neighbouring page when the visible items leave the loaded one
                            val offset = page.offset ?: 0
                            // Example: offset 20 and size 20 with items 18–25 visible asks for the
                            // previous page at index 18. With items 38–41 visible it asks for the
                            // next page at index 41, since 41 ≥ 40.
                            if (firstVisibleItem < offset) {
                                page.prevPage?.href?.let {
                                    focusedIntentSubject.onNext(Triple(it, firstVisibleItem, flexId))
                                }
                            } else if (lastVisibleItem >= offset + (page.size ?: Int.MAX_VALUE)) {
                                page.nextPage?.href?.let {
                                    focusedIntentSubject.onNext(Triple(it, lastVisibleItem, flexId))
                                }
                            }
                        }
                    }
                }
                // The lane title is shown upper-cased, next to the full-size array and its
                // telemetry id.
                detailState.value = previousState.copy(
                    subAssets = DetailPage.SubAssetData(
                        lane = seasonName?.uppercase(),
                        laneTelemetryId = telemetryId,
                        assetsArray = prevElements,
                        assetsInTotal = total,
                        onNewItemsAppear = onNewItemsAppear
                    )
                )
                // Example: page size 20 and a restored selection at index 25 ask at once for the
                // next page at index 25. With no page size nothing is asked for.
                subAssetLaneSelectionState.selectedIndex.value?.let { index ->
                    val bufferOffset =
                        (expandedPanelState.value as SubAssetLaneResponse?)?.content?.page?.size ?: Int.MAX_VALUE
                    if (index > bufferOffset) focusedIntentSubject.onNext(
                        Triple(
                            (expandedPanelState.value as SubAssetLaneResponse?)?.content?.page?.nextPage?.href,
                            index,
                            flexId
                        )
                    )
                }
            }
            else -> {
                detailState.value =
                    detailState.value.copy(
                        subAssets = DetailPage.SubAssetData()
                    )
            }
        }
        // The preview counts the server's total when there is one, else the lane array's size.
        primaryPreview.value = data2.createPreviewModel(
            partnerId = data?.partnerId.orEmpty(),
            totalItems = (res as? SubAssetLaneResponse)?.content?.page?.total
                ?: detailState.value.subAssets?.assetsArray?.size,
            context = context
        )
        // Stores the lane's partner in the holder; it becomes null when no partner button was
        // found.
        activePartner.value = data?.partnerId
        // A placed lane also makes the page ready for keys.
        contentReadyState.value = true
    }

    /**
     * Unwraps a page response so the paging chain can check its type.
     */
    internal object PartnerDataExtractor {

        fun extractPartnerData(result: ServiceResult<ResourceBaseResponse>): ResourceBaseResponse = result.data
    }

    /**
     * Carries the lane id and the item index into combineLatest, so the Tuple5 order matches what
     * the paging chain destructures: page, bookmarks, lane id, index, entitlements.
     */
    internal class InfraCombiner(
        private val title: String,
        private val count: Int,
    ) {

        fun combine(partnerData: ResourceBaseResponse, bookmarks: Bookmarks, infra: VoDInfrastructure) =
            Tuple5(partnerData, bookmarks, title, count, infra)
    }

    /**
     * Merges a loaded page of the partner lane into the sub assets and requests the neighbouring page
     * when the first visible item lies outside of it.
     *
     */
    suspend fun refreshPage(
        visionData: ResourceBaseResponse,
        laneId: String,
        bookmarks: Bookmarks,
        monitoringModel: VoDInfrastructure,
        firstVisibleItemIndex: Int
    ) {
        // The same tile key handling as loadPage's, for the given lane id.
        val handler: (GridItem, KeyCodeConfig) -> Unit = { item, key ->
            launchLimited {
                mapAction(
                    item = item,
                    context = context,
                    state = stateSnapshot(),
                    origin = actionOrigin.value,
                    intentRouter = intentRouter,
                    key = key,
                    laneId = laneId,
                    monitoringParams = monitoringParams
                )
            }
        }
        // The newest page becomes the reference for later visibility checks in onNewItemsAppear.
        expandedPanelState.value = visionData
        // Works on a copy and stores it, so detailState gets a new array instance. Nothing changes
        // while the page has no sub-asset lane.
        detailState.value.subAssets?.assetsArray?.copyOf()?.let { prevElements ->
            val res2 = visionData as SubAssetLaneResponse
            visionData.toPartnerLaneTiles(
                context = context,
                bookmarks = bookmarks,
                monitoringModel = monitoringModel,
                laneId = laneId,
                key = { item -> handler(item, KeyCodeConfig.OK_KEY) },
                mapKey = handler,
                mapPriority = { item -> selectedItemRelay.onNext(item) },
                mapAlternate = { item -> selectedItemRelay.onNext(item) }
            ).forEachIndexed { index, item ->
                val overBuffer = res2.content.page.offset?.plus(index) ?: index
                if (overBuffer < prevElements.size) {
                    prevElements[overBuffer] = ListItem(key = overBuffer, value = item)
                }
            }
            val previousState = detailState.value
            detailState.value =
                previousState.copy(subAssets = previousState.subAssets?.copy(assetsArray = prevElements))
            // A missing offset counts as -1, so no previous page is asked for then. Beyond the
            // page's end, the next page is asked for with the same visible index.
            if (firstVisibleItemIndex < (res2.content.page.offset ?: -1)) {
                res2.content.page.prevPage?.href?.let {
                    focusedIntentSubject.onNext(Triple(it, firstVisibleItemIndex, laneId))
                }
            } else if (firstVisibleItemIndex > (res2.content.page.offset ?: 0) + (res2.content.page.size
                    ?: Int.MAX_VALUE)
            ) {
                res2.content.page.nextPage?.href?.let {
                    focusedIntentSubject.onNext(Triple(it, firstVisibleItemIndex, laneId))
                }
            }
        }
    }

    companion object
}

// The purchase flow's steps as functions: the controller's purchase chain does them inline.

internal val isPositiveResult = Predicate<DialogResult> { it is PositiveResult }

/**
 * Passes only true values.
 */
internal val isEnabled = Predicate<Boolean> { it }

/**
 * True when the session is not yet unblocked.
 */
internal val needsUnblock = Function<ParentalUnblockSessionResponse, Boolean> { !it.isUnblocked }

/**
 * Passes only true values.
 */
internal val isBlocked = Predicate<Boolean> { it }

/**
 * Pairs each boolean with the given wizard model.
 */
internal fun pairWithWizard(model: PurchaseWizardModel) = Function<Boolean, Pair<Boolean, PurchaseWizardModel>> { it to model }

/**
 * Passes only the pairs whose boolean is true.
 */
internal val isFirstTrue = Predicate<Pair<Boolean, PurchaseWizardModel>> { it.first }

/**
 * Adapts a tile handler taking a key into one that always gets the OK key.
 */
internal fun openWithOkKey(open: (GridItem, KeyCodeConfig) -> Unit): (GridItem) -> Unit = {
    open(it, KeyCodeConfig.OK_KEY)
}
