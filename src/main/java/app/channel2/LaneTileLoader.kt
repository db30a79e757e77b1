package app.channel2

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
import tiles.GridItem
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
) : Jc.k_2<LaneItem, Gc.j_2<out List<Tiles.TypedTile<*, *>>>> {

    /**
     * The branch depends on the constructor keywords, not on the argument. Null keywords fall
     * through to else and give an empty list.
     */
    fun loadLaneTiles(lane: LaneItem): Gc.j_2<out List<Tiles.TypedTile<*, *>>> {
        return when (keywords) {
            LaneKeywords.NETFLIX -> {
                // With the Netflix flag off the lane loads as an empty list rather than failing.
                if (FeatureFlags.enableNetflix) {
                    // ChannelTileMapper receives both lanes: the argument as lane and the
                    // constructor lane as item.
                    DcmRepositories.factory.createSource().getInteractionByIdFlow(
                        monitoringParams = monitoringParams,
                    ).c1(
                        ChannelTileMapper(
                            lane = lane,
                            monitoringParams = monitoringParams,
                            onKey = onKey,
                            item = this.lane,
                            onSelect = onSelect,
                            onFocus = onFocus,
                        )
                    ).A0(EmptyTilesOnError)
                } else {
                    Gc.g_2.m0(emptyList())
                }
            }

            // Local and cloud recording lanes share one pipeline: visible channels, unfinished
            // recordings and recording progress, passed to LaneTileMapper2.
            LaneKeywords.MY_RECORDINGS_LOCAL,
            LaneKeywords.MY_RECORDINGS_CLOUD -> {
                Uc.b_2.b(
                    CacheRepository.observeVisibleChannels(
                        monitoringParams = monitoringParams
                    ),
                    CacheRepository.recordingStore.loadUnfinishedRecordings(true, monitoringParams),
                    CacheRepository.observeRecordingProgress(monitoringParams = monitoringParams)
                ).o0(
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
                Uc.b_2.b(
                    CacheRepository.observeVisibleChannels(
                        monitoringParams = monitoringParams
                    ),
                    CacheRepository.recordingStore.loadPlannedRecordings(monitoringParams),
                    CacheRepository.observeRecordingProgress(monitoringParams = monitoringParams)
                ).o0(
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
                    .c1(ContentRowLoader(showAll, monitoringParams))
                    .o0(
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
                ).A0(ErrorFallbackTiles)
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
                        .o0(PublicValueStationsMapper)
                    else null) ?: Gc.g_2.m0(EmptyContent)

                // The six sources are packed into a list in this fixed order: stations, service
                // settings, channels, recordings, progress, infrastructure. Reordering changes
                // what each position holds for PublicValueTilesMapper.
                Gc.g_2.p(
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
                    .o0(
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
                        .o0(
                            ChannelTileMapper2(
                                context = context,
                                onSelect = onSelect,
                                lane = this.lane,
                                onFocus = onFocus,
                            )
                        )
                } else null) ?: Gc.g_2.m0(emptyList())
            }

            // The three installed-app lanes differ only in the suspend loader class. None of them
            // passes a completion callback.
            LaneKeywords.INSTALLED_APPS_AND_GAMES -> Uc.b_2.fromSuspend(
                block = ContentTilesLoader(
                    context,
                    onSelect = onSelect,
                    item = this.lane,
                    completion = null,
                )
            )

            LaneKeywords.INSTALLED_APPS -> Uc.b_2.fromSuspend(
                block = InstalledAppsFetcher(
                    context,
                    onSelect = onSelect,
                    item = this.lane,
                    completion = null,
                )
            )

            LaneKeywords.INSTALLED_GAMES -> Uc.b_2.fromSuspend(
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
                Gc.g_2.m0(emptyList())
            }
        }
    }

    /**
     * Any lane passed in gets the tile source chosen by this loader's own keywords.
     */
    override fun apply(t: LaneItem): Gc.j_2<out List<Tiles.TypedTile<*, *>>> {
        return loadLaneTiles(t)
    }

}
