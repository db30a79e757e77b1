/*
 * Chooses, by the keyword given at construction, the Observable of tiles for one lane: Netflix,
 * local or cloud recordings, planned recordings, now on TV, public value channels, a partner app's
 * channel, or installed apps and games. Most branches combine cache, configuration or backend
 * streams and map each combined value through a lane-specific mapper that gets the same key,
 * select and focus callbacks. The private helpers further down adapt those mappers' parameter
 * names, wrap suspend loaders as Observables, and turn the public value inputs from an untyped
 * list back into a Tuple6. A disabled or unhandled lane emits a single empty list.
 */
package app.channel2

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.kotlin.Observables
import android.content.Context
import app.codeid.CodeID
import vod.output.EmptyResponse as EmptyContent
import app.clientconfig.DcmRepositories
import app.clientconfig.fetchInteractionConfig as getInteractionByIdFlow
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.android.context.ChannelDataSource.ChannelRepository
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.rxjava.fromSuspend
import de.meldalio.systemmonitoring.withSystemMonitoring
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.LaneKeywords
import de.meldalio.tv.vod.model.tvhs.OutputTechnicalTilePosition
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import de.meldalio.tv.vod.model.tvhs.TeaserGridItem as TechnicalTile
import de.meldalio.util.log.Logger
import app.main.content.FeatureFlags
import app.lanes.LaneItem
import app.monitoring.context.SystemMonitoringParameter
import settings.SettingsStore
import app.recordings.CacheRepository
import app.recordings.loadAllRecordings
import recordings.loadPlannedRecordings
import recordings.loadUnfinishedRecordings
import tvhs.model.GridItem
import tvhs.model.PartnerAppLaneParameters
import app.lanes.VoDInfrastructure
import app.storage.AndroidStorage
import de.meldalio.android.compose.storage.ActiveChannelList
import app.lanes.getTag
import app.tuple.Tuple6
import app.user.ItemIndex
import cts.model.ExtendedBookmarkIndex
import de.meldalio.caching.MetaInfoUserState
import feeds.LogicalChannelData
import meta.info.cache.CachedServiceResult
import meta.info.cache.ServiceResult
import recording.ExtendedRecordingsList
import vod.output.ResourceBaseResponse

/**
 * All values are fixed for the loader's life. keywords picks the branch, and this.lane and the
 * three callbacks go to every mapper. tilePositions is read only by the public value branch,
 * settings and showAll only by the now-on-TV branch, and context by every branch but Netflix and
 * the fallback.
 */
internal class LaneTileLoader(
    private val keywords: LaneKeywords?,
    private val monitoringParams: SystemMonitoringParameter,
    private val settings: SettingsStore,
    private val tilePositions: List<Pair<Tiles.FunctionalTile<out GridItem>, OutputTechnicalTilePosition>>,
    private val context: Context,
    private val onSelect: (Any?, LaneItem.LaneIndex, String?) -> Unit,
    private val lane: LaneItem,
    private val onKey: (Any, StructuredGridMetaLane, KeyCodeConfig, FocusAction?) -> Unit,
    private val onFocus: (Any?, LaneItem.LaneIndex, String?) -> Unit,
    private val showAll: Boolean,
) : Function<LaneItem, ObservableSource<out List<Tiles.TypedTile<*, *>>>> {

    /**
     * The argument lane shadows the constructor's lane. The partner branch and the warning read
     * the argument's content link, the Netflix mapper gets both lanes, and every other mapper gets
     * this.lane. The branch always comes from the constructor's keywords, never from the argument.
     */
    fun loadLaneTiles(lane: LaneItem): ObservableSource<out List<Tiles.TypedTile<*, *>>> {
        // keywords may be null; null matches no case and takes the else branch, which gives an
        // empty lane and a warning.
        return when (keywords) {
            LaneKeywords.NETFLIX -> {
                // With the flag off there is one empty list and completion, and no configuration
                // request is made.
                if (FeatureFlags.enableNetflix) {
                    // Each configuration emitted is switch-mapped to a fresh tile stream, so a
                    // newer configuration drops the previous stream. An error anywhere in this
                    // chain goes to EmptyTilesOnError instead of reaching the subscriber.
                    DcmRepositories.factory.createSource().getInteractionByIdFlow(
                        monitoringParams = monitoringParams,
                    ).switchMap(
                        ChannelTileMapper(
                            lane = lane,
                            monitoringParams = monitoringParams,
                            onKey = onKey,
                            item = this.lane,
                            onSelect = onSelect,
                            onFocus = onFocus,
                        )
                    ).onErrorResumeNext(EmptyTilesOnError)
                } else {
                    Observable.just(emptyList())
                }
            }

            // Local and cloud recordings take the same branch, with the same sources and mapper.
            LaneKeywords.MY_RECORDINGS_LOCAL,
            LaneKeywords.MY_RECORDINGS_CLOUD -> {
                // combineLatest waits until visible channels, unfinished recordings and bookmarks
                // (as progress) have each emitted once, then maps every later change in any of
                // them to a new tile list; a source that never emits keeps the lane from emitting.
                Observables.combineLatest(
                    CacheRepository.observeVisibleChannels(
                        monitoringParams = monitoringParams
                    ),
                    CacheRepository.recordingStore.loadUnfinishedRecordings(true, monitoringParams),
                    CacheRepository.observeRecordingProgress(monitoringParams = monitoringParams)
                ).map(
                    LaneTileMapper2(
                        context = context,
                        onKey = onKey,
                        lane = this.lane,
                        onSelect = onSelect,
                        onFocus = onFocus,
                    )
                )
            }

            // Same shape as the recordings branch, but with planned recordings and LaneTileMapper
            // instead of LaneTileMapper2.
            LaneKeywords.PLANNED_RECORDINGS_LOCAL,
            LaneKeywords.PLANNED_RECORDINGS_CLOUD -> {
                Observables.combineLatest(
                    CacheRepository.observeVisibleChannels(
                        monitoringParams = monitoringParams
                    ),
                    CacheRepository.recordingStore.loadPlannedRecordings(monitoringParams),
                    CacheRepository.observeRecordingProgress(monitoringParams = monitoringParams)
                ).map(
                    LaneTileMapper(
                        context = context,
                        onKey = onKey,
                        lane = this.lane,
                        onSelect = onSelect,
                        onFocus = onFocus,
                    )
                )
            }

            LaneKeywords.NOW_ON_TV -> {
                // Each new active channel list is switch-mapped, through the helper below, to a
                // ContentRowLoader stream built from showAll and the sender settings read at that
                // moment; the previous list's stream is dropped.
                val channelTiles = settings
                    .activeChannelListFlow
                    .switchMap(ContentRowLoader(showAll, monitoringParams))
                    .map(
                        TileItemsMapper(
                            context = context,
                            onKey = onKey,
                            lane = this.lane,
                            onSelect = onSelect,
                            onFocus = onFocus,
                        )
                    )
                // Monitoring wraps the whole channel chain under the lane conversion class id. An
                // error in it is replaced by ErrorFallbackTiles, so the subscriber sees fallback
                // tiles rather than a failure.
                channelTiles.withSystemMonitoring(
                    GlobalClassIDs.BackendLaneConversion,
                    CodeID(1, "convertLaneByAction"),
                    monitoringParams.monitoringContext.id,
                ).onErrorResumeNext(ErrorFallbackTiles)
            }

            // Only tiles positioned Before count, and among them only those whose extraData is a
            // TechnicalTile with a link URL. For [After with url a, Before without link, Before
            // with url b], the stations URL is b.
            LaneKeywords.PUBLIC_VALUE_CHANNELS -> {
                // URL of the first technical tile placed before the lane that has one
                val before = (tilePositions
                    .filter { it.second == OutputTechnicalTilePosition.Before }
                    .firstNotNullOfOrNull { (it.first.extraData as? TechnicalTile)?.link?.url })

                // Without a URL the stations source is a single EmptyContent, so the six-way
                // combineLatest still gets a first stations value and can emit.
                val stationsViaServiceId =
                    (if (before != null) ApplicationClientVod.buildTiles(
                        tilesUrl = before,
                        monitoringParams = monitoringParams,
                    )
                        .map(PublicValueStationsMapper)
                    else null) ?: Observable.just(EmptyContent)

                // Nothing is emitted until all six sources have emitted once. The combiner packs
                // the latest values into a list in exactly this order, and PublicValueTilesMapper
                // casts them back by index, so both places must change together.
                Observable.combineLatest(
                    stationsViaServiceId,
                    CacheRepository.observeServiceSettings(monitoringParams),
                    CacheRepository.observeVisibleChannels(monitoringParams = monitoringParams),
                    CacheRepository.recordingStore.loadAllRecordings(monitoringParams),
                    CacheRepository.observeRecordingProgress(monitoringParams = monitoringParams),
                    ApplicationClientVod.observeInfra(monitoringParams),
                )
                { i, settings, status, recordings, progress, infra ->
                    listOf(
                        i,
                        settings,
                        status,
                        recordings,
                        progress,
                        infra
                    )
                }
                    .map(
                        PublicValueTilesMapper(
                            context = context,
                            onKey = onKey,
                            lane = this.lane,
                            onSelect = onSelect,
                            onFocus = onFocus,
                        )
                    )
            }

            LaneKeywords.PARTNER_APP_LANE -> {
                // The partner parameters are parsed from the argument lane's content link. A
                // missing link or parameter string, a null parse result, or no packageName gives
                // one empty list.
                val params = lane.laneData.laneContentLink?.parameters?.let { PartnerAppLaneParameters.fromString(it) }
                val packageName = params?.packageName
                (if (params != null && packageName != null) {
                    // Channel items are fetched for the partner package with the parsed provider
                    // id and system channel key, and each emission is mapped to tiles.
                    ChannelRepository.getChannelItems(
                        context,
                        packageName,
                        params.internalProviderId,
                        params.systemChannelKey
                    )
                        .map(
                            ChannelTileMapper2(
                                context = context,
                                onSelect = onSelect,
                                lane = this.lane,
                                onFocus = onFocus,
                            )
                        )
                } else null) ?: Observable.just(emptyList())
            }

            // The installed-app lanes run a suspend loader through fromSuspend, so each yields the
            // list the loader returns rather than a stream of updates.
            LaneKeywords.INSTALLED_APPS_AND_GAMES -> Observables.fromSuspend(
                block = ContentTilesLoader(
                    context,
                    onSelect = onSelect,
                    item = this.lane,
                    completion = null,
                )
            )

            // Installed apps only, using the same pattern with InstalledAppsFetcher.
            LaneKeywords.INSTALLED_APPS -> Observables.fromSuspend(
                block = InstalledAppsFetcher(
                    context,
                    onSelect = onSelect,
                    item = this.lane,
                    completion = null,
                )
            )

            // Installed games only, using the same pattern with InstalledGamesFetcher.
            LaneKeywords.INSTALLED_GAMES -> Observables.fromSuspend(
                block = InstalledGamesFetcher(
                    context,
                    onSelect = onSelect,
                    item = this.lane,
                    completion = null,
                )
            )

            else -> {
                // Logs the raw action of the argument lane's content link, which may itself be
                // null, so an unhandled or null keyword can be traced to its lane.
                Logger.w(TAG) { "LaneKeyword ${lane.laneData.laneContentLink?.action} is not handled - returning empty lane" }
                Observable.just(emptyList())
            }
        }
    }

    /**
     * As a Function from a lane to an ObservableSource it fits operators such as switchMap and
     * flatMap; it only delegates to loadLaneTiles.
     */
    override fun apply(t: LaneItem): ObservableSource<out List<Tiles.TypedTile<*, *>>> {
        return loadLaneTiles(t)
    }

}

/**
 * Log tag for the unhandled-keyword warning.
 */
private val TAG = LaneItem.getTag()

// The loader names the lane mappers of this package by the lanes they serve, and their callbacks by
// its own names; these hand each call form on to the mapper that does that work.

/** The Netflix lane: TileLoader reads the Netflix interaction id from the configuration it is given. */
private fun ChannelTileMapper(
    lane: LaneItem,
    monitoringParams: SystemMonitoringParameter,
    onKey: (Any, StructuredGridMetaLane, KeyCodeConfig, FocusAction?) -> Unit,
    item: LaneItem,
    onSelect: (Any?, LaneItem.LaneIndex, String?) -> Unit,
    onFocus: (Any?, LaneItem.LaneIndex, String?) -> Unit,
) = TileLoader(lane, monitoringParams, onKey, item, onSelect, onFocus)

/** The recordings lane: ChannelTileMapper makes the tiles of the channels' recordings with their progress. */
private fun LaneTileMapper2(
    context: Context,
    onKey: (Any, StructuredGridMetaLane, KeyCodeConfig, FocusAction?) -> Unit,
    lane: LaneItem,
    onSelect: (Any?, LaneItem.LaneIndex, String?) -> Unit,
    onFocus: (Any?, LaneItem.LaneIndex, String?) -> Unit,
) = ChannelTileMapper(context = context, onKey = onKey, laneItem = lane, onChannelClick = onSelect, onChannelFocus = onFocus)

/**
 * Planned recordings lane: hands the callbacks to LaneTileMapper, whose key callback is named
 * onOk.
 */
private fun LaneTileMapper(
    context: Context,
    onKey: (Any, StructuredGridMetaLane, KeyCodeConfig, FocusAction?) -> Unit,
    lane: LaneItem,
    onSelect: (Any?, LaneItem.LaneIndex, String?) -> Unit,
    onFocus: (Any?, LaneItem.LaneIndex, String?) -> Unit,
) = LaneTileMapper(context = context, onOk = onKey, lane = lane, onSelect = onSelect, onFocus = onFocus)

/**
 * Now-on-TV lane: renames the callbacks for TileItemsMapper, with onKey as keyHandler, onSelect as
 * itemSelectedHandler and onFocus as itemActionHandler.
 */
private fun TileItemsMapper(
    context: Context,
    onKey: (Any, StructuredGridMetaLane, KeyCodeConfig, FocusAction?) -> Unit,
    lane: LaneItem,
    onSelect: (Any?, LaneItem.LaneIndex, String?) -> Unit,
    onFocus: (Any?, LaneItem.LaneIndex, String?) -> Unit,
) = TileItemsMapper(context = context, keyHandler = onKey, laneItem = lane, itemSelectedHandler = onSelect, itemActionHandler = onFocus)

/** The partner app lane: TileListMapper makes a tile of each item of the partner's channel. */
private fun ChannelTileMapper2(
    context: Context,
    onSelect: (Any?, LaneItem.LaneIndex, String?) -> Unit,
    lane: LaneItem,
    onFocus: (Any?, LaneItem.LaneIndex, String?) -> Unit,
) = TileListMapper(context = context, onSelect = onSelect, lane = lane, onFocus = onFocus)

// The installed app lanes: each loader as the block that fromSuspend runs (the call leaves the
// block's continuation, [completion], to the coroutine that runs it).
private fun ContentTilesLoader(context: Context, onSelect: (Any?, LaneItem.LaneIndex, String?) -> Unit, item: LaneItem, completion: Any?): suspend () -> List<Tiles.TypedTile<*, *>> =
    { ContentTilesLoader(context = context, onItemAction = onSelect, lane = item).load() }

/**
 * Each run of the block makes a new InstalledAppsFetcher and calls it as a function, returning its
 * tiles.
 */
private fun InstalledAppsFetcher(context: Context, onSelect: (Any?, LaneItem.LaneIndex, String?) -> Unit, item: LaneItem, completion: Any?): suspend () -> List<Tiles.TypedTile<*, *>> =
    { InstalledAppsFetcher(context = context, onSelect = onSelect, laneItem = item)() }

/**
 * Same as the installed apps wrapper, with InstalledGamesFetcher.
 */
private fun InstalledGamesFetcher(context: Context, onSelect: (Any?, LaneItem.LaneIndex, String?) -> Unit, item: LaneItem, completion: Any?): suspend () -> List<Tiles.TypedTile<*, *>> =
    { InstalledGamesFetcher(context = context, onSelect = onSelect, laneItem = item)() }

/**
 * Gives the Observables object a fromSuspend taking block and passes the block on as coroutine.
 */
private fun <T : Any> Observables.fromSuspend(block: suspend () -> T): Observable<T> = fromSuspend(coroutine = block)

/**
 * The now-on-TV rows for each active channel list: the content row loader reads the channels'
 * recording settings (whether promo channels show) as they stand when the list changes.
 */
private fun Observable<ActiveChannelList>.switchMap(loader: ContentRowLoader) =
    switchMap { loader.apply(AndroidStorage.getInstance().recordingsSenderSettings) }

/** How far each recording was watched: the bookmarks. */
private fun CacheRepository.Companion.observeRecordingProgress(monitoringParams: SystemMonitoringParameter): Observable<ExtendedBookmarkIndex> =
    observeBookmarks(monitoringParams = monitoringParams)

/** The public value settings (which channel stands in for each public value slot), as the public value lane's tiles read them. */
private fun CacheRepository.Companion.observeServiceSettings(monitoringParams: SystemMonitoringParameter): Observable<CachedServiceResult<ItemIndex>> =
    observePublicValueSettings(monitoringParams).map { CachedServiceResult(it, userState = MetaInfoUserState.Unknown) }

/** The stations of the public value lane: the answer at its technical tile's link. */
private object PublicValueStationsMapper : Function<ServiceResult<ResourceBaseResponse>, ResourceBaseResponse> {
    /**
     * Keeps only data, so the tile mapper sees the response itself.
     */
    override fun apply(t: ServiceResult<ResourceBaseResponse>): ResourceBaseResponse = t.data
}

/**
 * The public value lane's tiles: the six inputs in the loader's order (stations, public value
 * settings, channels, recordings, progress, infrastructure), made into tiles by LaneTileMapper2.
 */
private class PublicValueTilesMapper(
    context: Context,
    onKey: (Any, StructuredGridMetaLane, KeyCodeConfig, FocusAction?) -> Unit,
    lane: LaneItem,
    onSelect: (Any?, LaneItem.LaneIndex, String?) -> Unit,
    onFocus: (Any?, LaneItem.LaneIndex, String?) -> Unit,
) : Function<List<Any>, List<Tiles.TypedTile<*, *>>> {
    /**
     * Built once per PublicValueTilesMapper, so every combined emission reuses the same mapper.
     */
    private val mapper = LaneTileMapper2(context = context, onKey = onKey, laneItem = lane, onSelect = onSelect, onFocus = onFocus)

    /**
     * The casts depend on the source order in the six-way combineLatest; if that order changes
     * without matching changes here, a cast throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(t: List<Any>): List<Tiles.TypedTile<*, *>> = mapper.apply(
        Tuple6(
            t[0] as ResourceBaseResponse,
            t[1] as CachedServiceResult<ItemIndex>,
            t[2] as LogicalChannelData,
            t[3] as ExtendedRecordingsList,
            t[4] as ExtendedBookmarkIndex,
            t[5] as VoDInfrastructure,
        )
    )
}
