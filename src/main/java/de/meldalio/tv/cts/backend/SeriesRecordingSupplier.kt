/*
 * Given a configuration and user token, calls the service client's deleteItem with the
 * series-recording params held by the instance and returns the Unit result as an observable.
 */
package de.meldalio.tv.cts.backend

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import app.config3.CtsConfiguration
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.rxjava.fromSuspend
import meta.info.cache.ServiceResult
import cts.model.UserToken
import recording.ScheduleSeriesRecordingParams

/**
 * One instance is bound to one set of params, session and monitoring, while the configuration and
 * token are supplied per invocation.
 */
class SeriesRecordingSupplier(private val session: SyncSession, private val params: ScheduleSeriesRecordingParams, private val monitoring: SystemMonitoringParameter) : (CtsConfiguration, ServiceResult<UserToken>) -> Observable<ServiceResult<Unit>> {
    override fun invoke(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>) =
            Observables.fromSuspend {
                session.serviceClient.deleteItem(configuration, infrastructure, params, monitoring)
            }
}
