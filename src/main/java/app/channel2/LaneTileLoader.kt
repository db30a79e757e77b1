package app.channel2

import io.reactivex.rxjava3.core.Observable as g_2
import io.reactivex.rxjava3.core.ObservableSource as j_2
import io.reactivex.rxjava3.functions.Function as k_2
import io.reactivex.rxjava3.kotlin.Observables as b_2
import android.content.Context
import app.codeid.CodeID
import content.EmptyContent
import app.clientconfig.DcmRepositories
import dcm.getInteractionByIdFlow
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.android.context.ChannelRepository
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.rxjava.fromSuspend
import de.meldalio.systemmonitoring.withSystemMonitoring
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.LaneKeywords
import de.meldalio.tv.vod.model.tvhs.OutputTechnicalTilePosition
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import de.meldalio.tv.vod.model.tvhs.TechnicalTile
import de.meldalio.util.log.Logger
import app.main.content.FeatureFlags
import app.lanes.LaneItem
import app.monitoring.context.SystemMonitoringParameter
import settings.SettingsStore
import app.recordings.CacheRepository
import recordings.loadAllRecordings
import recordings.loadPlannedRecordings
import recordings.loadUnfinishedRecordings
import tvhs.model.GridItem
import tvhs.model.PartnerAppLaneParameters

/**
 * Picks the tile source from the keywords fixed at construction. Most branches use the constructor
 * lane; the lane argument is read only for Netflix, the partner app parameters and the warning
 * log.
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
) : k_2<LaneItem, j_2<out List<Tiles.TypedTile<*, *>>>> {

    /**
     * The branch depends on the constructor keywords, not on the argument. Null keywords fall
     * through to else and give an empty list.
     */
    fun loadLaneTiles(lane: LaneItem): j_2<out List<Tiles.TypedTile<*, *>>> {
        return when (keywords) {
            LaneKeywords.NETFLIX -> {
                // With the Netflix flag off the lane loads as an empty list rather than failing.
                if (FeatureFlags.enableNetflix) {
                    // ChannelTileMapper receives both lanes: the argument as lane and the
                    // constructor lane as item.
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
                    g_2.just(emptyList())
                }
            }

            // Local and cloud recording lanes share one pipeline: visible channels, unfinished
            // recordings and recording progress, passed to LaneTileMapper2.
            LaneKeywords.MY_RECORDINGS_LOCAL,
            LaneKeywords.MY_RECORDINGS_CLOUD -> {
                b_2.combineLatest(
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

            // Planned recordings use LaneTileMapper, not the LaneTileMapper2 of the
            // unfinished-recordings branch above.
            LaneKeywords.PLANNED_RECORDINGS_LOCAL,
            LaneKeywords.PLANNED_RECORDINGS_CLOUD -> {
                b_2.combineLatest(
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

            // Rows start from the active channel list setting; showAll is handed to
            // ContentRowLoader unchanged.
            LaneKeywords.NOW_ON_TV -> {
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
                // Monitoring is recorded under the BackendLaneConversion class ID with code 1 and
                // this lane's monitoring context id.
                channelTiles.withSystemMonitoring(
                    GlobalClassIDs.BackendLaneConversion,
                    CodeID(1, "convertLaneByAction"),
                    monitoringParams.monitoringContext.id,
                ).onErrorResumeNext(ErrorFallbackTiles)
            }

            LaneKeywords.PUBLIC_VALUE_CHANNELS -> {
                // URL of the first technical tile placed before the lane that has one
                val before = (tilePositions
                    .filter { it.second == OutputTechnicalTilePosition.Before }
                    .firstNotNullOfOrNull { (it.first.extraData as? TechnicalTile)?.link?.url })

                // Without a Before tile URL no station request is made, and EmptyContent takes
                // that slot so the combination below still gets six inputs.
                val stationsViaServiceId =
                    (if (before != null) ApplicationClientVod.buildTiles(
                        tilesUrl = before,
                        monitoringParams = monitoringParams,
                    )
                        .map(PublicValueStationsMapper)
                    else null) ?: g_2.just(EmptyContent)

                // The six sources are packed into a list in this fixed order: stations, service
                // settings, channels, recordings, progress, infrastructure. Reordering changes
                // what each position holds for PublicValueTilesMapper.
                g_2.combineLatest(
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
                // A missing content link, parameters that do not parse, or no package name all
                // yield an empty lane.
                val params = lane.laneData.laneContentLink?.parameters?.let { PartnerAppLaneParameters.fromString(it) }
                val packageName = params?.packageName
                (if (params != null && packageName != null) {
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
                } else null) ?: g_2.just(emptyList())
            }

            // The three installed-app lanes differ only in the suspend loader class. None of them
            // passes a completion callback.
            LaneKeywords.INSTALLED_APPS_AND_GAMES -> b_2.fromSuspend(
                block = ContentTilesLoader(
                    context,
                    onSelect = onSelect,
                    item = this.lane,
                    completion = null,
                )
            )

            LaneKeywords.INSTALLED_APPS -> b_2.fromSuspend(
                block = InstalledAppsFetcher(
                    context,
                    onSelect = onSelect,
                    item = this.lane,
                    completion = null,
                )
            )

            LaneKeywords.INSTALLED_GAMES -> b_2.fromSuspend(
                block = InstalledGamesFetcher(
                    context,
                    onSelect = onSelect,
                    item = this.lane,
                    completion = null,
                )
            )

            else -> {
                // Logs the argument lane's action, since the keyword may be null or simply
                // unhandled here.
                Logger.w(TAG) { "LaneKeyword ${lane.laneData.laneContentLink?.action} is not handled - returning empty lane" }
                g_2.just(emptyList())
            }
        }
    }

    /**
     * Any lane passed in gets the tile source chosen by this loader's own keywords.
     */
    override fun apply(t: LaneItem): j_2<out List<Tiles.TypedTile<*, *>>> {
        return loadLaneTiles(t)
    }

}
