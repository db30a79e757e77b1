/*
 * Declares a suspending call that takes SetKekParams, a meta info version and system monitoring
 * parameters, and returns a SetKekResponse wrapped in a ServiceResult.
 */
package app.monitoring

import app.monitoring.context.SystemMonitoringParameter
import kek.model.SetKekParams
import kek.model.SetKekResponse
import meta.info.cache.MetaInfoVersion
import meta.info.cache.ServiceResult

interface ConfigFetcher {
    /**
     * Fetches the configuration for the given parameters.
     */
    suspend fun fetch(
        params: SetKekParams,
        version: MetaInfoVersion,
        monitoringParams: SystemMonitoringParameter
    ): ServiceResult<SetKekResponse>
}
