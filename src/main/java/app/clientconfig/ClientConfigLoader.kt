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

/** [ClientConfigLoader.load] of this source, as the recording flows call it. */
fun <T : Any> ((SystemMonitoringParameter) -> Observable<ServiceResult<T>>).mapServiceFlowD(monitoringParams: SystemMonitoringParameter): Observable<T> =
    ClientConfigLoader.load(this, monitoringParams)

/** [ClientConfigLoader.load] of [source], passing a configuration on only when it changed. */
fun <T : Any> distinctServiceFlow(
    source: (SystemMonitoringParameter) -> Observable<ServiceResult<T>>,
    monitoringParams: SystemMonitoringParameter
): Observable<T> = ClientConfigLoader.load(source, monitoringParams).distinctUntilChanged()

/** The CTS configuration, loaded with [monitoringParams] (the recording settings page's form of [DcmRepositories.ctsConfigFlow]). */
fun DcmRepositories.ctsConfiguration(monitoringParams: SystemMonitoringParameter): Observable<app.config3.CtsConfiguration> =
    ctsConfigFlow().mapServiceFlowD(monitoringParams)
