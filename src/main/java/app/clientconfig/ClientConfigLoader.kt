package app.clientconfig

import app.monitoring.context.SystemMonitoringParameter
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.ServiceResult

/**
 * Loads a configuration from one of the DcmRepositories sources; only the data of each
 * ServiceResult is passed on.
 */
object ClientConfigLoader {
    fun <T : Any> load(
        source: (SystemMonitoringParameter) -> Observable<ServiceResult<T>>,
        monitoringParams: SystemMonitoringParameter
    ): Observable<T> = source(monitoringParams).map { it.data }
}
