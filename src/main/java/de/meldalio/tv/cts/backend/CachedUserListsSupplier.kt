package de.meldalio.tv.cts.backend

import Gc.g_2
import clientconfig.ConfigHolder
import clientconfig.observeBaseConfiguration
import app.config3.CtsBaseConfiguration
import de.meldalio.rxjava.ObservableConnectionManager
import cts.model.UserToken
import app.monitoring.context.SystemMonitoringParameter
import meta.info.cache.ServiceResult
import result.mapItems

class CachedUserListsSupplier<T>(
        private val session: SyncSession,
        private val holder: SystemMonitoringParameter,
        private val returnEmptyInfras: Boolean,
        private val invoke: (CtsBaseConfiguration, ServiceResult<UserToken>) -> g_2<ServiceResult<T>>) : () -> g_2<ServiceResult<T>> {
    // Pairs every user token with the current configuration before calling through.
    override fun invoke(): g_2<ServiceResult<T>> {

        // Empty-response tokens reach invoke only when returnEmptyInfras is true; otherwise the
        // predicate below rejects them.
        val source = mapItems(ServiceClientCacheCTS.getInfrastructure(
                session,
                session.authenticationData,
                holder), { it.userToken })
                .b0 { returnEmptyInfras || !it.data.isEmptyResponse() }
                .c1 { i -> observeBaseConfiguration(ConfigHolder.getConfigurationInit(), holder).o0 { it to i }
                    }
                .c1 { (config, infrastructure) ->
                    invoke(config, infrastructure)
                }
        // The cache guard wraps the whole chain first, so the offline retry on
        // session.connectionManager covers the guarded source.
        return ObservableConnectionManager.retryWhenOffline(with(ServiceClientCacheCTS) { source.withCacheGuard() }, session.connectionManager)
    }
}
