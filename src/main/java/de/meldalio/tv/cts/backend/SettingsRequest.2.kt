package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.monitoring.context.SystemMonitoringParameter
import cts.model.Settings as Settings2
import cts.model.UserToken
import de.meldalio.rxjava.fromSuspend
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.ServiceResult
import reactive.ObservableFactory

/**
 * Request function that loads Settings2 through the service client's loadConfig call.
 */
class SettingsRequest(
    private val syncSession: SyncSession,
    private val context: SystemMonitoringParameter
) : (CtsConfiguration, ServiceResult<UserToken>) -> Observable<ServiceResult<Settings2>> {

    override fun invoke(
        configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>
    ): Observable<ServiceResult<Settings2>> {
        // The token result is not checked here and goes to the service client unchanged.
        return ObservableFactory.fromSuspend {
            syncSession.serviceClient.loadConfig(configuration, infrastructure, context)
        }
    }
}
