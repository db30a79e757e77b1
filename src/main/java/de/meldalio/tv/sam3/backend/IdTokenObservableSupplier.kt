/*
 * Builds the login stream for one account. It fetches the account backend configuration and starts
 * a login for each configuration emitted. Each login outcome is published as a session state, and
 * the chain is wrapped with version observation, token-aware retry and event logging.
 */
package de.meldalio.tv.sam3.backend

import account.LoginOutcome
import meta.info.cache.ServiceResult
import clientconfig.ConfigurationType
import clientconfig.fetchConfig
import app.config3.SamConfiguration
import app.sam.context.ServiceClientContext
import de.meldalio.rxjava.ObservableConnectionManager.Companion.observeVersionFor
import app.rx.extensions.logOnEvents
import app.rx.extensions.retryForTokens
import io.reactivex.rxjava3.core.Observable
import app.monitoring.context.SystemMonitoringParameter

class IdTokenObservableSupplier(
        private val request: SystemMonitoringParameter,
        private val session: ServiceClientContext,
        private val accountId: String,
        private val deviceId: String) : () -> Observable<ServiceResult<LoginOutcome>> {
    override fun invoke(): Observable<ServiceResult<LoginOutcome>> {
        // switchMap disposes the login for an older configuration when a newer one arrives.
        // Failures left over after the inner retry reach retryForTokens, which gets its decisions
        // from LoginTimeoutHandler.
        return fetchConfig<SamConfiguration>(type = ConfigurationType.AccountBackendConfig, request = request)
                .switchMap(LoginConfigMapper(session, accountId, deviceId, request))
                .doOnNext(LoginResultConsumer(session, request))
                .observeVersionFor(session.connectionManager)
                .retryForTokens(_tag = getTag(ServiceClientCacheSam.Companion), errorHandler = LoginTimeoutHandler.instance)
                .logOnEvents(getTag(ServiceClientCacheSam.Companion), "Login##$accountId")
    }
}
