package app.dcm

import app.clientconfig.distinctServiceFlow as distinctFlow
import app.monitoring.context.SystemMonitoringParameter
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.ServiceResult

/** A configuration source's data, passed on only when it changed ([app.clientconfig.distinctServiceFlow]). */
fun <T : Any> ((SystemMonitoringParameter) -> Observable<ServiceResult<T>>).distinctServiceFlow(monitoringParams: SystemMonitoringParameter): Observable<T> =
    distinctFlow(this, monitoringParams)

/** The same for the source the LTV detail page resolves its buttons with. */
fun <T : Any> ((SystemMonitoringParameter) -> Observable<ServiceResult<T>>).distinctRecordingSettings(monitoringParams: SystemMonitoringParameter): Observable<T> =
    distinctFlow(this, monitoringParams)
