/*
 * Builds the stream that loads the CTS startup token from three combined inputs: the base
 * configuration, a TAA-scoped session and a user-info gate. Token errors go to RetryErrorHandler,
 * offline failures are retried through the session's connection manager, and events are logged
 * under the cache tag.
 */
package de.meldalio.tv.cts.backend

import app.monitoring.context.SystemMonitoringParameter
import app.rx.extensions.retryForTokens
import app.rx.extensions.logOnEvents
import cts.model.TokenParams
import cts.model.UserTokenResponse
import app.clientconfig.DcmRepositories
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import de.meldalio.rxjava.ObservableConnectionManager
import de.meldalio.tv.sam3.common.TokenScope
import de.meldalio.tv.sam3.common.mapResponses
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import meta.info.cache.ServiceResult
import app.login3.ApplicationClientSam

internal class GetInfrastructureSupplier(
        private val systemMonitoringParameter: SystemMonitoringParameter,
        private val syncSession: SyncSession,
        private val tokenParams: TokenParams,
) : () -> Observable<ServiceResult<UserTokenResponse>> by {
    /**
     * FtvAllowedCheck maps every value to Unit, and Unit always equals Unit, so
     * distinctUntilChanged passes only the first checked value. Later user-info emissions take
     * effect only when the check throws. switchMap drops an unfinished startup load whenever the
     * configuration or session emits again.
     */
    ObservableConnectionManager.retryWhenOffline(
            Observables.combineLatest(
                    ServiceClientCacheConfiguration.fetchCtsBaseConfiguration(DcmRepositories.factory.configurationModel(), systemMonitoringParameter).map { it.data },
                    ApplicationClientSam.fetchScopedSession(TokenScope.Taa, systemMonitoringParameter).mapResponses(),

                    ApplicationClientSam.userInfo(systemMonitoringParameter)
                            .map(FtvAllowedCheck)
                            .distinctUntilChanged()
            ).switchMap(InfrastructureSwitchMapper(syncSession, tokenParams, systemMonitoringParameter))
                    .retryForTokens(ServiceClientCacheCTS.tag,
                            handler = RetryErrorHandler),
            syncSession.connectionManager
    ).logOnEvents(ServiceClientCacheCTS.tag, "getInfrastructure")
}
