/*
 * Exposes the settings load in two forms. settingsRequest runs settingsScope through
 * ServiceClientCTS.withMetaInfo with the token's service version and leaves
 * useGenericErrorHandling unset. SettingsRequest instead turns the sync session's loadConfig into
 * an Observable.
 */
package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.userdata.SystemMonitorRequest
import cts.model.Settings as Settings2
import cts.model.UserToken
import meta.info.cache.ServiceResult
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.rxjava.fromSuspend
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables

/** Reads the UserProfile data into a [Settings2]. */
internal fun settingsRequest(
    userToken: ServiceResult<UserToken>,
    config: CtsConfiguration,
): suspend SystemMonitorRequest.() -> ServiceResult<Settings2> = {
    ServiceClientCTS.withMetaInfo(
        version = userToken.serviceData.version,
        cb = settingsScope(config, userToken, this),
    )
}

/**
 * Usable as a plain function of configuration and token; the monitoring context is fixed at
 * construction.
 */
class SettingsRequest(
    private val syncSession: SyncSession,
    private val context: SystemMonitoringParameter
) : (CtsConfiguration, ServiceResult<UserToken>) -> Observable<ServiceResult<Settings2>> {

    override fun invoke(
        configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>
    ): Observable<ServiceResult<Settings2>> {
        return Observables.fromSuspend {
            // Delegates to the session's service client, passing the stored context for
            // monitoring.
            syncSession.serviceClient.loadConfig(configuration, infrastructure, context)
        }
    }
}
