/*
 * Repository contract for monitoring data. Each suspend call takes request parameters plus a
 * SystemMonitoringParameter and returns its result wrapped in ServiceResult.
 */
package app.monitoring2

import app.galvenia.model.CheckGalveNiaResult
import app.galvenia.model.CheckGalveNiaParams
import app.galvenia.model.GalveNiaParams
import account.LoginResult
import app.monitoring.context.SystemMonitoringParameter
import meta.info.cache.ServiceResult

public interface MonitoringRepository {
    /**
     * Takes CheckGalveNiaParams and yields a CheckGalveNiaResult wrapped in ServiceResult.
     */
    suspend fun fetchSummary(
        params: CheckGalveNiaParams,
        monitoringParams: SystemMonitoringParameter
    ): ServiceResult<CheckGalveNiaResult>
    /**
     * Takes GalveNiaParams and yields a LoginResult wrapped in ServiceResult.
     */
    suspend fun fetchReport(
        params: GalveNiaParams,
        monitoringParams: SystemMonitoringParameter
    ): ServiceResult<LoginResult>
}
