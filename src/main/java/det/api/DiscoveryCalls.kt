package det.api

import app.discovery.DiscoveryParams
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.tv.det.backend.ServiceClientCacheDET
import det.model.DiscoveryResponse
import graphql.GraphQlClient
import io.reactivex.rxjava3.core.Observable

/**
 * The discovery rows of [category] for [interactionID] (the partner lane's call form, TileLoader):
 * the DET client's cached discovery query, its data only.
 */
fun GraphQlClient.loadDiscovery(
    category: String?,
    interactionID: String?,
    monitoringParams: SystemMonitoringParameter,
): Observable<DiscoveryResponse> =
    ServiceClientCacheDET.queryDiscovery(this, DiscoveryParams(category, interactionID), monitoringParams).map { it.data }
