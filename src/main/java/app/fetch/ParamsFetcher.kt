/*
 * Declares one suspending fetch that takes a request, a version and monitoring parameters, and
 * returns a ServiceResult carrying no value.
 */
package app.fetch

import app.monitoring.context.SystemMonitoringParameter
import meta.info.cache.MetaInfoVersion
import meta.info.cache.ServiceResult
import bratezo.IdMappingParams as StatusRequest

interface ParamsFetcher {
    suspend fun fetch(params: StatusRequest,
                      version: MetaInfoVersion,
                      monitoringParams: SystemMonitoringParameter): ServiceResult<Unit>
}
