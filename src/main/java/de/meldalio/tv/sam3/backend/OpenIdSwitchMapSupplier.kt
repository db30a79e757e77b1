package de.meldalio.tv.sam3.backend

import Gc.g_2
import Uc.b_2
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
 * go to b_2.a, and the result goes through UserInfoMapper via c1.
 */
internal class OpenIdSwitchMapSupplier(
        private val serviceContext: ServiceClientContext,
        private val monitoringParameter: SystemMonitoringParameter
) : () -> g_2<ServiceResult<Tuple1<OpenIdUserInfo?>>> {

    /**
     * retryWhenOffline uses the context's connection manager, and withOnlineCheck is applied
     * outermost around the whole retried chain.
     */
    override fun invoke() = ServiceClientCacheSam.withOnlineCheck(ObservableConnectionManager.retryWhenOffline(
            b_2.a(ServiceClientCacheSam.tokenRequest(serviceContext, TokenScope.OpenId.scope,
                    monitoringParameter = monitoringParameter),
                    DcmRepositories.configuration().observeConfiguration(monitoringParameter))
                    .c1(UserInfoMapper(serviceContext, monitoringParameter)),
            serviceContext.connectionManager))
}
