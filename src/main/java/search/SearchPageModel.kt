package search

import app.ui.compose.UrlActionContext
import android.content.Context
import appresources.R
import app.info.AppInfo
import feeds.LogicalChannelData
import content.ContentItem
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

class SearchPageModel(
    private val context: Context,
    private val routerProvider: () -> RouterComponent,
    private val actionCallbacks: ActionCallbacks,
    private val monitoringParameter: SystemMonitoringParameter,
    private val focusRegistry: FocusRegistry,
    private val focusRequests: FocusRequestQueue,
    private val onTileAction: (ContentItem, KeyCodeConfig) -> Unit,
) {

    // Emits only while the parental unblock session is not locked.
    fun unlockedSessions(sessions: Observable<ParentalUnblockSessionResponse>): Observable<Boolean> =
        sessions.map { !it.isLocked }.filter { it }

    fun itemAction(
        item: Any,
        lane: SearchGridLane?,
        query: String,
        keyCodeConfig: KeyCodeConfig,
    ): suspend () -> ActionResult =
        if (item is ContentItem) {
            // routerProvider() runs only when the action is invoked, so it uses the router that is
            // current at that time.
            suspend {
                // An item counts as continue-watching when its lane is a continue-watching lane or
                // when the item is a StructuredGridMetaLane.
                val isContinueWatching = lane?.laneType == LaneType.TypeContinueWatching ||
                    item is StructuredGridMetaLane
                (item as ContentItem).resolveContentAction(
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
            // Any item that is not a ContentItem must be a RecordingItem, or the cast below throws
            // when the action runs.
            suspend {
                val type = ActionType.fromKeyCode(
                    keyCodeConfig,
                    lane?.id,
                    null,
                    lane?.laneType == LaneType.TypeContinueWatching,
                )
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
     * Selecting an app queues focus onto index 0 of the "contentLane" target.
     */
    fun appSelectedHandler(): (AppInfo) -> Unit = {
        focusRequests.push(FocusRequest("contentLane", it, 0))
    }

    /**
     * Handlers are chosen by position. The first ignores its item and opens the apps grid; the
     * other three forward the item with the OK key.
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
     * Each new query or config emission (the combineLatest of the first six sources) cancels the
     * previous chain through switchMap, and each parental session emission restarts the search
     * request for the current query. The result only starts emitting after every combined source
     * has emitted at least once.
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
            // The parental session takes the second position; later stages destructure only the
            // first five fields.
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
                        // Groups without a link href are skipped. The merged response waits until
                        // every remaining group load has emitted, then updates on each later load
                        // emission.
                        Observables.combineLatestList(
                            response.searchGroups
                                .mapNotNull { group -> group.link?.href?.let { it to group } }
                                .map { (href, group) ->
                                    ApplicationClientVod.loadResource(href, false, monitoringParameter)
                                        .map { holder: DataHolder<ResourceBaseResponse> ->
                                            val data = holder.data
                                            // Only GroupedContentResponse data becomes a group
                                            // result; anything else yields an empty Optional,
                                            // which is removed before withSearchGroupResponses.
                                            if (data is GroupedContentResponse) {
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
                                                Optional<ExternalSearchGroupResponse>(null)
                                            }
                                        }
                                }
                        ).map { laneResponses ->
                            response.withSearchGroupResponses(laneResponses.mapNotNull { it.value })
                        }
                    } else {
                        Observable.just(response)
                    }
                }
                .flatMap { response ->
                    // Load the content of every lane that links to its own resource
                    if (response.lanes.isNotEmpty()) {
                        // Lanes without a link href are skipped, and loaded data that is not an
                        // UnstructuredGridLaneResponse is dropped, so fewer lane responses than
                        // lanes can be passed on.
                        Observables.combineLatestList(
                            response.lanes
                                .mapNotNull { lane -> lane.laneContentLink?.href?.let { it to lane } }
                                .map { (href, _) ->
                                    ApplicationClientVod.loadResource(href, false, monitoringParameter)
                                        .map { holder: DataHolder<ResourceBaseResponse> ->
                                            Optional(holder.data as? UnstructuredGridLaneResponse)
                                        }
                                }
                        ).map { laneResponses ->
                            response.plusLanes(laneResponses.mapNotNull { it.value })
                        }
                    } else {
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
                    // Apps match by case-insensitive substring, so query "tv" keeps a tile
                    // labelled "Smart TV". Tiles without a label never match, and the result is
                    // sorted by label.
                    label != null && label.contains(query!!, ignoreCase = true)
                }.sortedWith(compareBy { it.extraData?.label })
                // Consumers read this tuple by position, so the field order must stay as it is.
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
}
