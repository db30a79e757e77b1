package gcp

import app.monitoring.context.SystemMonitoringParameter
import meta.info.cache.ServiceResult

/**
 * The GCP token service's call (ServiceClientGcp).
 */
interface TokenClient {
    suspend fun getGcpToken(context: RequestContext, params: TokenRequestParams, monitoringParams: SystemMonitoringParameter): ServiceResult<GcpToken>
}
