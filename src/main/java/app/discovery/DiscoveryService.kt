/*
 * Declares the suspending contract for loading discovery and impression data through a
 * GraphQlClient, each call taking its own parameter type plus monitoring parameters and returning
 * a ServiceResult.
 */
package app.discovery

import app.monitoring.context.SystemMonitoringParameter
import det.model.DiscoveryResponse
import det.model.ImpressionsResponse
import graphql.GraphQlClient
import meta.info.cache.ServiceResult

interface DiscoveryService {

    suspend fun loadDiscovery(
        context: GraphQlClient,
        params: DiscoveryParams,
        monitoringParams: SystemMonitoringParameter
    ): ServiceResult<DiscoveryResponse>

    suspend fun loadImpressions(
        context: GraphQlClient,
        params: ImpressionsParams,
        monitoringParams: SystemMonitoringParameter
    ): ServiceResult<ImpressionsResponse>
}
