/*
 * Declares one suspending call that fetches a GetCLTResponse, wrapped in ServiceResult, for given
 * parameters, meta-info version and monitoring context.
 */
package comfort.api

import app.monitoring.context.SystemMonitoringParameter
import clt.model.GetCLTParams
import clt.model.GetCLTResponse
import meta.info.cache.MetaInfoVersion
import meta.info.cache.ServiceResult

interface ComfortFeatureApi {

    suspend fun fetchFeature(params: GetCLTParams, version: MetaInfoVersion, monitoringParams: SystemMonitoringParameter): ServiceResult<GetCLTResponse>
}
