/*
 * Turns a search query into the state of a TV search results page held in Compose states.
 * initialize seeds the field with the opened query and publishes it; every trimmed, changed query
 * then either shows the search history (when blank) or feeds observeSearch. observeSearch merges
 * the VoD search answer, its linked lanes, matching recordings, filtered apps, channels, bookmarks
 * and infrastructure into one tuple, and showResults turns that tuple into lanes in headerState. A
 * tile's focus drives the preview and background, and its key saves the query to the history
 * before itemAction runs the item's action. A secondary constructor must build the model before
 * initialize runs, and all subscriptions end on the first actionCallbacks emission.
 */
package search

import app.ui.compose.UrlActionContext
import android.content.Context
import appresources.R
import app.info.AppInfo
import feeds.LogicalChannelData
import tvhs.model.GridItem as ContentItem
import content.GroupedContentResponse
import contentactions.resolveContentAction
import meta.info.cache.DataHolder
import de.meldalio.android.compose.intents.AppsGridIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.app.tv.extensions.actionMapper.ActionParameters
import de.meldalio.app.tv.extensions.actionMapper.ActionResult
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.app.tv.extensions.actionMapper.FlexActionMapper
import de.meldalio.rxjava.combineLatestList
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.LaneType
import tvhs.model.ExternalSearchGroupResponse
import de.meldalio.tv.vod.model.tvhs.SearchGridLane
import de.meldalio.tv.vod.model.tvhs.SearchGridResponse
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import de.meldalio.tv.vod.model.tvhs.UnstructuredGridLaneResponse
import app.main.content.FeatureFlags
import app.navigation.layer.FocusRegistry
import app.lanes.VoDInfrastructure
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function6
import de.meldalio.rxjava.Observables
import localization.Localization
import app.monitoring.context.SystemMonitoringParameter
import compose.router.RouterComponent
import parental.model.ParentalUnblockSessionResponse
import recording.ExtendedRecordingsList
import recording.RecordingItem
import vod.output.ResourceBaseResponse
import tuples.Optional
import app.tuple.Tuple10
import app.tuple.Tuple6
import app.tuple.Tuple7
import cts.model.AgeRatingConfiguration
import cts.model.ExtendedBookmarkIndex
import cts.model.ParentalControlConfiguration
import app.config3.VodConfiguration
import youtube.model.YoutubeSearchResponse
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import app.badge.EditableTextState
import app.info.getInstalledApps
import app.recordings.CacheRepository
import app.recordings.loadRecordings
import app.recordings.observeConfigurations
import app.recordings.searchRecordings
import app.compose.createTile
import app.clientconfig.DcmRepositories
import app.tv.teaser.baseToLaneTile
import app.tv.teaser.baseToPreviewDataLane as assetPreview
import previewmapping.toRecordingPreview as programPreview
import compose.router.LocationValue
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.SearchBaseIntent
import de.meldalio.android.compose.intents.RecordingMenuIntent
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.templates.searchResultPage.SearchResultPage
import de.meldalio.app.tv.android.InstalledAppsType
import de.meldalio.rxjava.fromSuspend
import de.meldalio.tv.pin.model.ParentalUnblockSessionState
import de.meldalio.util.log.Logger
import fenvelor.FenveLor
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import app.coroutines.launchOnMain
import app.channel.ui.TextOptionItem
import app.rx.AppSchedulers
import app.search.history.SearchHistory
import app.search.history.SearchHistoryEntry

/**
 * Holds the page state and the Rx subscriptions behind it; onTileAction is what content tiles call
 * on a key, and the secondary constructors route it back into onGridItemClick.
 */
class SearchPageModel(
    val context: Context,
    private val routerProvider: () -> RouterComponent<MainRouterIntent>,
    private val actionCallbacks: ActionCallbacks,
    private val monitoringParameter: SystemMonitoringParameter,
    private val focusRegistry: FocusRegistry,
    private val focusRequests: FocusRequestQueue,
    private val onTileAction: (ContentItem, KeyCodeConfig) -> Unit,
) {

    // Emits only while the parental unblock session is not locked.
    fun unlockedSessions(sessions: Observable<ParentalUnblockSessionResponse>): Observable<Boolean> =
        sessions.map { !it.isLocked }.filter { it }

    /**
     * Builds the action lazily: nothing runs and routerProvider is not read until the returned
     * suspend lambda is invoked. Content items go through resolveContentAction; any other item
     * goes through the key-to-action mapper and must be a RecordingItem, or the cast throws when
     * the lambda runs.
     */
    fun itemAction(
        item: Any,
        lane: StructuredGridMetaLane?,
        query: String,
        keyCodeConfig: KeyCodeConfig,
    ): suspend () -> ActionResult =
        if (item is ContentItem) {
            // Called from onGridItemClick with a null lane, so continue-watching then depends only
            // on the item's own type.
            suspend {
                // True when the lane is a continue-watching lane or the item is itself a
                // structured lane.
                val isContinueWatching = lane?.laneType == LaneType.TypeContinueWatching ||
                    item is StructuredGridMetaLane
                // Passes the typed query and the page's focus registry and monitoring parameters,
                // so the opened content knows where it came from.
                item.resolveContentAction(
                    context,
                    routerProvider(),
                    query,
                    lane,
                    focusRegistry,
                    keyCodeConfig,
                    null,
                    isContinueWatching,
                    true,
                    null,
                    UrlActionContext(true),
                    monitoringParameter,
                )
            }
        } else {
            // Branch for recording tiles reached through onRecordingItemClick.
            suspend {
                // Maps the pressed key to an action type, taking the lane id and whether the lane
                // is continue-watching into account; with a null lane both are absent.
                val type = ActionType.fromKeyCode(
                    keyCodeConfig,
                    lane?.id,
                    null,
                    lane?.laneType == LaneType.TypeContinueWatching,
                )
                // Runs the mapped action with a Forward navigation through the current router and
                // the page's action callbacks.
                FlexActionMapper.execute(
                    type,
                    ActionParameters(
                        null,
                        focusRegistry,
                        query,
                        item as RecordingItem,
                        routerProvider(),
                        BaseIntentType.Forward,
                        actionCallbacks,
                        context,
                        monitoringParameter,
                    ),
                )
            }
        }

    /**
     * Selecting an app queues a focus request for the "contentLane" target carrying that app, for
     * whoever drains focusRequests.
     */
    fun appSelectedHandler(): (AppInfo) -> Unit = {
        focusRequests.push(FocusRequest("contentLane", it, 0))
    }

    /**
     * Four handlers: the first ignores its item and opens the apps grid under the localized apps
     * title; the other three forward to onTileAction with the OK key.
     */
    fun tileClickHandlers(): List<(ContentItem) -> Unit> = listOf<(ContentItem) -> Unit>(
        {
            routerProvider().navigate(
                AppsGridIntent(false, false, null, Localization.getString(context, R.string.apps_grid_title))
            )
        },
        { onTileAction(it, KeyCodeConfig.OK_KEY) },
        { onTileAction(it, KeyCodeConfig.OK_KEY) },
        { onTileAction(it, KeyCodeConfig.OK_KEY) },
    )

    /**
     * Each change in any of the first six sources, including a new query, restarts everything
     * downstream through switchMap, so an older query's pending loads are dropped. Nothing emits
     * until every source has emitted at least once.
     */
    fun observeSearch(
        queries: Observable<String>,
        appTileLists: Observable<List<Tiles.FunctionalTile<AppInfo>>>,
        recordingLists: Observable<ExtendedRecordingsList>,
        parentalControlConfigurations: Observable<ParentalControlConfiguration>,
        ageRatingConfigurations: Observable<AgeRatingConfiguration>,
        vodConfigurations: Observable<VodConfiguration>,
        parentalSessions: Observable<ParentalUnblockSessionResponse>,
        recordingItems: Observable<List<RecordingItem>>,
        searchRequest: (String?) -> Observable<ResourceBaseResponse>,
        channelLists: Observable<LogicalChannelData>,
        bookmarkIndexes: Observable<ExtendedBookmarkIndex>,
        youtubeResults: Observable<YoutubeSearchResponse>,
        infrastructures: Observable<VoDInfrastructure>,
    ) = Observable.combineLatest(
        queries,
        appTileLists,
        recordingLists,
        parentalControlConfigurations,
        ageRatingConfigurations,
        vodConfigurations,
        Function6(::Tuple6),
    ).switchMap { (query, appTiles, recordingList, parentalControl, ageRating, vodConfiguration) ->
        parentalSessions.map {
            // Reorders the values with the session second and keeps only the age rating from its
            // configuration; the next step destructures only the first five, so age rating and VoD
            // configuration restart the chain but never reach the result.
            Tuple7(query, it, recordingList, appTiles, parentalControl, ageRating.ageRating, vodConfiguration)
        }
    }.switchMap { (query, session, recordingList, appTiles, parentalControl) ->
        Observable.combineLatest(
            recordingItems,
            searchRequest(query)
                .onErrorReturn { SearchGridResponse.empty }
                .ofType(SearchGridResponse::class.java)
                .flatMap { response ->
                    // Resolve the external search groups through the aggregator when enabled
                    if (response.searchGroups.isNotEmpty() && FeatureFlags.enableBestAgregator) {
                        // Loads each search group that has a link, one request per group; a group
                        // without a link is left out.
                        Observables.combineLatestList(
                            response.searchGroups
                                .mapNotNull { group -> group.link?.href?.let { it to group } }
                                .map { (href, group) ->
                                    ApplicationClientVod.loadResource(href, false, monitoringParameter)
                                        .map { holder: DataHolder<ResourceBaseResponse> ->
                                            val data = holder.data
                                            // Only a grouped-content answer becomes an external
                                            // group with the group's id and title, the page's
                                            // items and the total.
                                            if (data is GroupedContentResponse) {
                                                // The two nulls are left empty here; only id, title,
                                                // items and total are filled.
                                                Optional<ExternalSearchGroupResponse>(
                                                    ExternalSearchGroupResponse(
                                                        group.id,
                                                        group.title,
                                                        null,
                                                        null,
                                                        data.page.items,
                                                        data.total,
                                                    )
                                                )
                                            } else {
                                                // Any other kind of answer, like a failed load,
                                                // yields an empty Optional, which is dropped when
                                                // the group answers are attached.
                                                Optional<ExternalSearchGroupResponse>(null)
                                            }
                                        }
                                        .onErrorReturnItem(Optional<ExternalSearchGroupResponse>(null))
                                }
                        ).map { laneResponses ->
                            response.withSearchGroupResponses(laneResponses.mapNotNull { it.value })
                        }
                    } else {
                        // Without groups or with the aggregator flag off, the answer passes on
                        // unchanged.
                        Observable.just(response)
                    }
                }
                .flatMap { response ->
                    // Load the content of every lane that links to its own resource
                    if (response.lanes.isNotEmpty()) {
                        // Same pattern for lanes: each lane with a content link is loaded, and
                        // only answers of the unstructured lane type are kept and appended through
                        // plusLanes.
                        Observables.combineLatestList(
                            response.lanes
                                .mapNotNull { lane -> lane.laneContentLink?.href?.let { it to lane } }
                                .map { (href, _) ->
                                    ApplicationClientVod.loadResource(href, false, monitoringParameter)
                                        .map { holder: DataHolder<ResourceBaseResponse> ->
                                            Optional(holder.data as? UnstructuredGridLaneResponse)
                                        }
                                        .onErrorReturnItem(Optional<UnstructuredGridLaneResponse>(null))
                                }
                        ).map { laneResponses ->
                            response.plusLanes(laneResponses.mapNotNull { it.value })
                        }
                    } else {
                        // A response without lanes passes on unchanged.
                        Observable.just(response)
                    }
                },
            channelLists,
            bookmarkIndexes,
            youtubeResults,
            infrastructures,
            Function6 { recordings: List<RecordingItem>,
                        search: SearchGridResponse,
                        channelList: LogicalChannelData,
                        bookmarks: ExtendedBookmarkIndex,
                        youtube: YoutubeSearchResponse,
                        infra: VoDInfrastructure ->
                val filteredApps = appTiles.filter { tile ->
                    val label = tile.extraData?.label
                    // Keeps apps whose label contains the query ignoring case, so "eat" keeps
                    // "Weather"; apps without a label are dropped, the rest are sorted by label.
                    label != null && label.contains(query!!, ignoreCase = true)
                }.sortedWith(compareBy { it.extraData?.label })
                // The order of these ten values is what showResults destructures; youtube,
                // parental control and session travel along but are not used there.
                Tuple10(
                    recordings,
                    search,
                    channelList,
                    recordingList,
                    filteredApps,
                    bookmarks,
                    youtube,
                    parentalControl,
                    session,
                    infra,
                )
            },
        )
    }

    /**
     * The form VoiceSearchScreen builds: the route, the signal that the page left the composition,
     * the saved focused item, the query, the voice extras and the selected lane, the context, the
     * focus registry and the page's monitoring parameters.
     */
    constructor(
        routerScope: RouteScope<MainRouterIntent, out SearchBaseIntent>,
        actionSignals: ActionCallbacks,
        previewLoadingError: MutableState<String?>,
        queryState: MutableState<String?>,
        placeholderText: MutableState<String>,
        previewDataState: LocationValue<LaneConfigurations>,
        context: Context,
        focusRegistry: FocusRegistry,
        monitoringParams: SystemMonitoringParameter,
    ) : this(context, { routerScope.history }, actionSignals, monitoringParams, focusRegistry, FocusRequestQueue(), TileActionRelay()) {
        // Runs after the field initializers below, so these assignments replace their defaults.
        // Without this constructor intentRouter stays unset and reading searchIntent throws. The
        // tile relay was handed to the primary constructor before this model existed; until it is
        // bound on the next line, tile actions routed through it are ignored.
        intentRouter = routerScope
        focusedItem = previewLoadingError
        this.queryState = queryState
        extras = placeholderText
        // The incoming lane state replaces the default single-configuration value.
        selectedLane = previewDataState
        (onTileAction as TileActionRelay).model = this
    }

    /** The form SearchPage builds: as the voice form, without voice extras. */
    constructor(
        ctx: RouteScope<MainRouterIntent, out SearchBaseIntent>,
        signal: ActionCallbacks,
        currentItem: MutableState<String?>,
        queryHolder: MutableState<String?>,
        searchLanes: LocationValue<LaneConfigurations>,
        context: Context,
        root: FocusRegistry,
        monitoringParams: SystemMonitoringParameter,
    ) : this(ctx, signal, currentItem, queryHolder, mutableStateOf(""), searchLanes, context, root, monitoringParams)

    /** The route the page shows; its history opens what the tiles lead to. */
    lateinit var intentRouter: RouteScope<MainRouterIntent, out SearchBaseIntent>
    /**
     * Written by onRecordingSelected with the focused recording's text form.
     */
    private var focusedItem: MutableState<String?> = mutableStateOf(null)
    /**
     * Holds the opened query at initialize, and afterwards mirrors the field's text after each
     * edit and the query of any history pill.
     */
    private var queryState: MutableState<String?> = mutableStateOf(null)
    /**
     * A non-blank value is sent as search extras; the plain SearchPage form passes "", so its
     * searches carry none.
     */
    private var extras: MutableState<String> = mutableStateOf("")
    private var selectedLane: LocationValue<LaneConfigurations> = LocationValue(LaneConfigurations(0))
    /**
     * Owns every subscription made by this model; once disposed, any subscription added later,
     * such as a history load, is disposed at once.
     */
    private val subscriptions = CompositeDisposable()

    /** The search intent the page was opened with. */
    val searchIntent: SearchBaseIntent get() = intentRouter.location.intent

    /** Each query the user types, the first one the query the page was opened with. */
    val searchQuerySubject = SearchQuerySubject()

    /** The search field's text; typing publishes the query. */
    val queryTextState = EditableTextState()

    /** The query the results are for. */
    val queryEmpty = mutableStateOf("")

    /** Whether the page's content shows (only the backgrounds show otherwise). */
    val queryEmptyState = mutableStateOf(true)

    /**
     * Set only through showPreview, so it always follows the shown preview.
     */
    val backgroundState = mutableStateOf(SearchResultPage.ImageData())
    val previewState = mutableStateOf<Previews.PreviewState>(Previews.PreviewState.Empty)
    /**
     * The history pills and delete action shown while the query is blank.
     */
    val searchResults = mutableStateOf(SearchResultPage.SearchHistoryData())
    /**
     * Lanes, query and no-results state of the results; starts empty, with the empty-history hint.
     */
    val headerState = mutableStateOf(SearchResultPage.SearchResultPageData(emptyHistoryHint = R.string.search_history_empty))

    /** Each result that takes the focus (a content or a recording item). */
    private val focusedResults = PublishSubject.create<Any>()

    /** The voice page's names for the same states. */
    val backgroundData get() = backgroundState
    val previewBackground get() = previewState
    val headerData get() = headerState

    /**
     * Starts the search: the opened query first, then each typed one. A blank query shows the empty
     * state and asks nothing; any other goes to the search client ([ApplicationClientVod.search]) and
     * its answer becomes the page's lanes. Everything ends when the page leaves the composition.
     */
    fun initialize() {
        // A missing opened query becomes "", which leads to the empty state and the history.
        val query = queryState.value.orEmpty()
        queryTextState.value = TextFieldValue(query)
        // Typing goes through the page's text change: at most 100 characters, each word capitalised.
        val textChange = SearchTextChangeAction(queryTextState, this)
        // The text change action runs first, so queryState receives the text after it has been
        // limited and capitalised.
        queryTextState.onValueChange = {
            textChange(it)
            queryState.value = queryTextState.value.text
        }
        // The opened query is published before anything typed, so it is the first query the page
        // handles.
        searchQuerySubject.publish(query)
        // Trimming and dropping repeats mean " cats" after "cats" triggers nothing.
        val queries = searchQuerySubject.queries.map { it.trim() }.distinctUntilChanged()
        // queryEmpty always holds the latest trimmed query; showResults reads it to decide whether
        // an answer still counts.
        subscriptions.add(queries.subscribe { queryEmpty.value = it; if (it.isBlank()) showEmptyQuery() })
        // Voice searches are flagged to the search client.
        val voice = (searchIntent.searchContextData.isVoiceSearch)
        // Blank extras are sent as null.
        val searchExtras = extras.value.takeIf { it.isNotBlank() }
        // Only non-blank queries reach the search. Most sources fall back to an empty or default
        // value on error so combineLatest still emits; an error from a source without a fallback
        // ends this subscription with a log under "search". Recording search uses the raw,
        // untrimmed queries and restarts on each one. Apps come from the first installed-apps
        // type; parental data and YouTube are fixed values.
        subscriptions.add(
            observeSearch(
                queries.filter { it.isNotBlank() },
                Observables.fromSuspend { context.getInstalledApps(InstalledAppsType.entries.first()) }.onErrorReturnItem(emptyList()),
                CacheRepository.getInstance().loadRecordings(monitoringParameter).onErrorReturnItem(ExtendedRecordingsList(emptyList())),
                Observable.just(ParentalControlConfiguration()),
                CacheRepository.getInstance().observeConfigurations(monitoringParameter).onErrorReturnItem(AgeRatingConfiguration()),
                DcmRepositories.Factory.vodConfiguration(monitoringParameter),
                // No unblock session is open on this page: the session stays blocked.
                Observable.just(ParentalUnblockSessionResponse(scenario = "search", isBlocked = true, lifeTime = 0, sessionState = ParentalUnblockSessionState.Abort)),
                searchQuerySubject.queries.switchMap { CacheRepository.getInstance().searchRecordings(it, monitoringParams = monitoringParameter).onErrorReturnItem(emptyList()) },
                { ApplicationClientVod.search(it.orEmpty(), searchExtras, null, true, voice, monitoringParameter) },
                CacheRepository.observeChannels(monitoringParams = monitoringParameter).onErrorReturnItem(LogicalChannelData(null, emptyList())),
                CacheRepository.observeBookmarks(monitoringParams = monitoringParameter).onErrorReturnItem(ExtendedBookmarkIndex(emptyList())),
                Observable.just(YoutubeSearchResponse()),
                ApplicationClientVod.infrastructure(monitoringParameter).onErrorReturnItem(VoDInfrastructure()),
            ).subscribe({ showResults(it) }, { Logger.error(SearchPageModel.TAG, "search", it) })
        )
        // The focused result's preview shows above the lanes (a newer focus replaces it), its background behind the page.
        subscriptions.add(focusedResults.switchMap<Previews.PreviewState> { item ->
            when (item) {
                is ContentItem -> item.assetPreview(context, monitoringParams = monitoringParameter)
                is RecordingItem -> item.programPreview(context, monitoringParameter)
                else -> Observable.just(Previews.PreviewState.Empty)
            }
        }.observeOn(AppSchedulers.main()).subscribe({ showPreview(it) }, { Logger.error(SearchPageModel.TAG, "preview", it) }))
        // The first signal from actionCallbacks disposes every subscription of the page, including
        // this one.
        subscriptions.add(actionCallbacks.take(1).subscribe { subscriptions.dispose() })
    }

    /**
     * Clears the lanes and query, removes the preview and background, and loads the history pills.
     */
    private fun showEmptyQuery() {
        headerState.value = SearchResultPage.SearchResultPageData(query = "", emptyHistoryHint = R.string.search_history_empty)
        showPreview(Previews.PreviewState.Empty)
        showHistory()
    }

    /** The preview above the lanes, and the stage background from its background image (none without one). */
    private fun showPreview(preview: Previews.PreviewState) {
        // The preview is set before the background so both follow the same state.
        previewState.value = preview
        // Only a Mini preview carries a background image; any other state, Empty included, leaves
        // the background without one.
        backgroundState.value = SearchResultPage.ImageData((preview as? Previews.PreviewState.Mini)?.backgroundImage)
    }

    /**
     * The search history of the page's context (newest first) as its pills: OK on one searches its query again; the
     * delete button empties the context's history.
     */
    private fun showHistory() {
        // The intent's search type keys the history, so each kind of search keeps its own entries.
        val searchContext = searchIntent.searchType()
        // take(1) reads one snapshot, not a live list; that is why deleteHistory resets the shown
        // data itself.
        subscriptions.add(
            SearchHistory.entriesFor(searchContext).take(1).observeOn(AppSchedulers.main()).subscribe({ entries ->
                searchResults.value = SearchResultPage.SearchHistoryData(
                    items = entries.map { TextOptionItem(text = it.query, onClick = SearchBindAction(::searchAgain, it)) },
                    onDeleteClick = { deleteHistory(searchContext) }.takeIf { entries.isNotEmpty() },
                )
            }, { Logger.error(SearchPageModel.TAG, "history", it) })
        )
    }

    /** Empties the history of [searchContext]; the page then shows the empty history. */
    private fun deleteHistory(searchContext: String) {
        // The shown history is replaced only after the reset succeeds; a failure is logged and
        // leaves the pills as they were.
        subscriptions.add(SearchHistory.resetSearch(searchContext).observeOn(AppSchedulers.main())
            .subscribe({ searchResults.value = SearchResultPage.SearchHistoryData() }, { Logger.error(SearchPageModel.TAG, "history", it) }))
    }

    /** A history pill's query: it fills the search field and is searched again. */
    private fun searchAgain(entry: SearchHistoryEntry) {
        // Fills the field, the query state and the query stream in that order. Because the stream
        // drops repeats of the trimmed query, a pill equal to the current query triggers no new
        // search; from the blank history view it always does.
        queryTextState.value = TextFieldValue(entry.query)
        queryState.value = entry.query
        searchQuerySubject.publish(entry.query)
    }

    /** The query whose result the user opens goes first into the page's search history. */
    private fun saveQuery(query: String) {
        // Blank queries are never stored.
        if (query.isBlank()) return
        // Saving runs in a coroutine on the main dispatcher, so the tile's action does not wait
        // for it.
        launchOnMain {
            // A failing save is logged and swallowed so the item's action still runs.
            runCatching { SearchHistory[query, searchIntent.searchType()].save() }
                .onFailure { Logger.error(SearchPageModel.TAG, "history", it) }
        }
    }

    private fun showResults(
        result: Tuple10<List<RecordingItem>, SearchGridResponse, LogicalChannelData, ExtendedRecordingsList, List<Tiles.FunctionalTile<AppInfo>>,
            ExtendedBookmarkIndex, YoutubeSearchResponse, ParentalControlConfiguration, ParentalUnblockSessionResponse, VoDInfrastructure>,
    ) {
        // Uses the current trimmed query, not the one the answer was requested for.
        val query = queryEmpty.value
        // An answer for a query the user has since emptied is dropped.
        if (query.isBlank()) return
        // Youtube, parental control and session are skipped by position; the order must match the
        // tuple built in observeSearch.
        val (recordings, search, channels, recordingList, apps, bookmarks, _, _, _, infrastructure) = result
        // A missing content block counts as no groups and no fallback lane.
        val content = search.content
        // Lanes in order: the content's groups, then each loaded lane result, then the content
        // itself as one lane when it has items but no groups. Example: 0 groups, 3 items and 2
        // lane results give 2 lanes plus the content lane.
        val groups = content?.groups.orEmpty() + search.laneResult.map { SearchGridLane(title = it.content.title, items = it.content.items) } +
            listOfNotNull(content?.takeIf { it.groups.isEmpty() && it.items.isNotEmpty() }?.let { SearchGridLane(title = it.title, itemsCount = it.itemsCount, items = it.items) })
        // Empty groups are dropped; the lane count prefers the server's itemsCount, so 40
        // announced with 10 loaded shows 40.
        val lanes = groups.filter { it.items.isNotEmpty() }.map { group ->
            FenveLor.LaneItem<Tiles.BaseTile<*, *>>(
                title = group.title,
                numItems = group.itemsCount ?: group.items.size,
                tiles = group.items.map {
                    // Every tile key goes to onGridItemClick, a plain click counting as OK;
                    // focusing a tile feeds the preview stream.
                    it.baseToLaneTile(context, recordingList = recordingList, bookmarks = bookmarks, infrastructure = infrastructure,
                        onClick = { item -> onGridItemClick(item, KeyCodeConfig.OK_KEY) }, onAction = { item, key -> onGridItemClick(item, key) },
                        onFocusIn = focusedResults::onNext)
                },
            )
        } + listOfNotNull(recordingLane(recordings, channels, bookmarks)) + listOfNotNull(apps.takeIf { it.isNotEmpty() }?.let {
            // Apps come last, after the recordings lane, and only when any app matched.
            FenveLor.LaneItem<Tiles.BaseTile<*, *>>(title = Localization.getString(context, R.string.apps_grid_title), numItems = it.size, tiles = it)
        })
        // No-results shows the server's display message, or the query when there is none, only
        // when no lane is left.
        headerState.value = SearchResultPage.SearchResultPageData(
            lanes = lanes,
            query = query,
            noResults = if (lanes.isEmpty()) SearchResultPage.NoResultsData(content?.displayMessage ?: query, query) else null,
        )
    }

    /** The recordings whose titles match, a lane of their tiles: a key runs the recording's action, the focus marks it selected. */
    private fun recordingLane(recordings: List<RecordingItem>, channels: LogicalChannelData, bookmarks: ExtendedBookmarkIndex) =
        recordings.mapNotNull {
            // Tiles that createTile cannot build are dropped; each built tile gets confirm, key,
            // select and open actions bound to this model and its recording.
            createTile(it, context, bookmarks, channels, true, SearchKeyConfirmAction(this, it), SearchKeyEventAction(this, it),
                SearchResultSelectAction(this, it), SearchResultOpenAction(this, it))
        }.takeIf { it.isNotEmpty() }?.let {
            // An empty recording list gives no lane at all, so showResults adds nothing.
            FenveLor.LaneItem<Tiles.BaseTile<*, *>>(title = Localization.getString(context, R.string.recordings), numItems = it.size, tiles = it)
        }

    /** A content tile's key (OK, play, record...): runs what the tile stands for. */
    fun onGridItemClick(item: ContentItem, keyCodeConfig: KeyCodeConfig) {
        // The query is saved before the action starts, so opening a result records what led to it.
        saveQuery(queryEmpty.value)
        // The query is read when the click happens; the lane is passed as null.
        launchOnMain { itemAction(item, null, queryEmpty.value, keyCodeConfig)() }
    }

    /** A recording tile's key: runs the recording's action. */
    fun onRecordingItemClick(item: RecordingItem, keyCodeConfig: KeyCodeConfig) {
        // Same order as for content tiles, but the recording goes through the key-to-action mapper
        // branch of itemAction.
        saveQuery(queryEmpty.value)
        launchOnMain { itemAction(item, null, queryEmpty.value, keyCodeConfig)() }
    }

    /** A focused recording tile: the page keeps it as its focused item and shows its preview. */
    fun onRecordingSelected(item: RecordingItem) {
        // Keeps the focused recording's text form as the page's focused item.
        focusedItem.value = item.toString()
        // A newer focus replaces the previous preview load through the switchMap in initialize.
        focusedResults.onNext(item)
    }

    /** The relay the route forms hand in as the tiles' action, bound to the model once it is built. */
    private class TileActionRelay : (ContentItem, KeyCodeConfig) -> Unit {
        /**
         * Stays null until the secondary constructor binds it.
         */
        var model: SearchPageModel? = null
        override fun invoke(item: ContentItem, keyCodeConfig: KeyCodeConfig) {
            // While unbound, the call does nothing.
            model?.onGridItemClick(item, keyCodeConfig)
        }
    }

    companion object
}
