package kek

import app.monitoring.context.SystemMonitoringParameter
import kek.model.SetKekParams
import kek.model.SetKekResponse
import meta.info.cache.MetaInfoVersion
import meta.info.cache.ServiceResult

/**
 * The KEK BFF's calls (ServiceClientKek).
 */
interface KekService {
    suspend fun setKek(params: SetKekParams, version: MetaInfoVersion, monitoringParams: SystemMonitoringParameter): ServiceResult<SetKekResponse>
}
