/*
 * Builds the chain that loads OpenId user info for the current session, once per invoke. Both an
 * OpenId-scoped token and the observed configuration must have arrived before UserInfoMapper runs.
 * While a user-info request is still running, any new token or configuration replaces it.
 */
package de.meldalio.tv.sam3.backend

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import app.clientconfig.DcmRepositories
import dcm.observeConfiguration
import de.meldalio.rxjava.ObservableConnectionManager
import de.meldalio.tv.sam3.common.TokenScope
import app.monitoring.context.SystemMonitoringParameter
import account.OpenIdUserInfo
import app.sam.context.ServiceClientContext
import meta.info.cache.ServiceResult
import app.tuple.Tuple1

/**
 * Each invoke builds a new chain. The OpenId-scoped token request and the observed configuration
 * go to Observables.a, and the result goes through UserInfoMapper via c1.
 */
internal class OpenIdSwitchMapSupplier(
        private val serviceContext: ServiceClientContext,
        private val monitoringParameter: SystemMonitoringParameter
) : () -> Observable<ServiceResult<Tuple1<OpenIdUserInfo?>>> {

    /**
     * The combined stream is wrapped in retryWhenOffline with the context's connection manager
     * first, then in withOnlineCheck, so the online check applies to the whole retrying chain.
     */
    override fun invoke() = ServiceClientCacheSam.withOnlineCheck(ObservableConnectionManager.retryWhenOffline(
            Observables.combineLatest(ServiceClientCacheSam.tokenRequest(serviceContext, TokenScope.OpenId.scope,
                    monitoringParameter = monitoringParameter),
                    DcmRepositories.configuration().observeConfiguration(monitoringParameter))
                    .switchMap(UserInfoMapper(serviceContext, monitoringParameter)),
            serviceContext.connectionManager))
}
