/*
 * Request function with the shape CachedUserDataSupplier expects. Given the resolved configuration
 * and the user token result, it runs the session service client's loadAppInfo with the monitoring
 * context and exposes that suspending call as an Observable of NPvrInfo results.
 */
package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.monitoring.context.SystemMonitoringParameter
import cts.model.UserToken
import de.meldalio.rxjava.fromSuspend
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.ServiceResult
import io.reactivex.rxjava3.kotlin.Observables
import recording.NPvrInfo

class PvrInfoRequest(
    private val syncSession: SyncSession,
    private val context: SystemMonitoringParameter
) : (CtsConfiguration, ServiceResult<UserToken>) -> Observable<ServiceResult<NPvrInfo>> {

    override fun invoke(
        configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>
    ): Observable<ServiceResult<NPvrInfo>> {
        return Observables.fromSuspend {
            syncSession.serviceClient.loadAppInfo(configuration, infrastructure, context)
        }
    }
}
