/*
 * Builds a stream of results per user token. Infrastructure results are reduced to their user
 * tokens and may be filtered. Each token is combined with the latest base configuration and passed
 * to the supplied invoke function. The whole chain is wrapped in the cache guard and offline
 * retry.
 */
package de.meldalio.tv.cts.backend

import io.reactivex.rxjava3.core.Observable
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
        private val invoke: (CtsBaseConfiguration, ServiceResult<UserToken>) -> Observable<ServiceResult<T>>) : () -> Observable<ServiceResult<T>> {
    // Pairs every user token with the current configuration before calling through.
    override fun invoke(): Observable<ServiceResult<T>> {

        val source = mapItems(ServiceClientCacheCTS.getInfrastructure(
                session,
                session.authenticationData,
                holder), { it.userToken })
                .filter { returnEmptyInfras || !it.data.isEmptyResponse }
                .switchMap { i -> observeBaseConfiguration(ConfigHolder.getConfigurationInit(), holder).map { it to i }
                    }
                .switchMap { (config, infrastructure) ->
                    invoke(config, infrastructure)
                }
        // The cache guard is applied before the offline retry, so a retry resubscribes to the
        // guarded chain.
        return ObservableConnectionManager.retryWhenOffline(with(ServiceClientCacheCTS) { source.withCacheGuard() }, session.connectionManager)
    }
}
