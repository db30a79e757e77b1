/*
 * Loads a discovery-backed lane and turns it into tiles. apply reads the lane key parameters from
 * one lane item and requests the VoD infrastructure. It also requests the discovery response,
 * passing the interaction ID stored under the NETFLIX key, if there is one. The latest values of
 * both requests are combined, and each pair is mapped through TileListMapper, which binds per-tile
 * callbacks to a second lane item.
 */
package app.channel2

import app.config3.NetflixConfiguration
import app.interaction.InteractionIdType
import app.lanes.LaneItem
import app.lanes.LaneItem.LaneIndex
import app.lanes.VoDInfrastructure
import app.monitoring.context.SystemMonitoringParameter
import app.tiles.netflix.NetflixLaneTiles
import app.userdata.UserDataRepository
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import det.api.loadDiscovery
import det.model.DiscoveryResponse
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.kotlin.Observables
import tvhs.model.NetflixLaneParameters

class TileLoader(
    private val laneItem: LaneItem,
    private val parameterContext: SystemMonitoringParameter,
    private val keyHandler: (Any, StructuredGridMetaLane, KeyCodeConfig, ActionContext?) -> Unit,
    private val listLaneItem: LaneItem,
    private val tileClickHandler: (Any, LaneIndex, String?) -> Unit,
    private val tileFocusHandler: (Any, LaneIndex, String?) -> Unit
) : Function<NetflixConfiguration, ObservableSource<List<Tiles.TypedTile<*,*>>>> {
    override fun apply(interactionID: NetflixConfiguration): ObservableSource<List<Tiles.TypedTile<*,*>>> {
        val params = NetflixLaneParameters.parseOrDefault(laneItem.laneData.laneContentLink?.parameters)
        val vodInfrastructure = ApplicationClientVod.loadVodInfrastructure(parameterContext)
        // The interaction ID is null when the configuration has no interaction ID map or no
        // NETFLIX entry, and the discovery request is still made.
        val netflixRequest = UserDataRepository.discoveryClient()
            .loadDiscovery(
                params.laneKey,
                interactionID.interactionIDs?.get(InteractionIdType.NETFLIX.key)?.content,
                parameterContext
            )
        // Once both sources have emitted at least once, the tiles are rebuilt whenever either
        // source emits again.
        return Observables.combineLatest(vodInfrastructure, netflixRequest)
            .map(TileListMapper(keyHandler, listLaneItem, tileClickHandler, tileFocusHandler))
    }

    /**
     * Receives the list lane item, not the one used for the lane parameters, so the tile callbacks
     * report that lane.
     */
    class TileListMapper(
        private val keyHandler: (Any, StructuredGridMetaLane, KeyCodeConfig, ActionContext?) -> Unit,
        private val laneItem: LaneItem,
        private val tileClickHandler: (Any, LaneIndex, String?) -> Unit,
        private val tileFocusHandler: (Any, LaneIndex, String?) -> Unit
    ) : Function<Pair<VoDInfrastructure,DiscoveryResponse>, List<Tiles.TypedTile<*,*>>> {
        override fun apply(infrastructureAndResponse: Pair<VoDInfrastructure,DiscoveryResponse>): List<Tiles.TypedTile<*,*>> {
            val nl = infrastructureAndResponse.first
            val discoveryResponse = infrastructureAndResponse.second
            // Expiry is checked against the clock at each emission. With expireAt 1000 and now
            // 1500 the lane maps to an empty list; when now equals expireAt, the tiles are still
            // built.
            return if (System.currentTimeMillis() > discoveryResponse.expireAt) {
                // Flush expired lane
                emptyList<Tiles.TypedTile<*,*>>()
            } else {
                // Groups are flattened in order, so tiles appear group by group. Each tile gets
                // its own three callback objects and the shared infrastructure value.
                discoveryResponse.groups.flatMap { g ->
                    g.tiles.map { tile ->
                        val onOkKeyAction = OkKeyAction(keyHandler, tile, laneItem)
                        val onTileClickAction = TileClickAction(tileClickHandler, tile, laneItem)
                        val onTileFocusAction = TileFocusAction(tileFocusHandler, tile, laneItem)
                        NetflixLaneTiles.createNetflixTile(tile, onOkKeyAction, onTileClickAction, onTileFocusAction,nl)
                    }
                }
            }
        }
    }
}
