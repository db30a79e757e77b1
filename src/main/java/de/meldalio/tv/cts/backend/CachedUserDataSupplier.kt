/*
 * Builds a supplier that loads user data through the cached authentication chain. It gets the
 * infrastructure result, extracts the user token, drops empty token responses unless expired data
 * is allowed, resolves a configuration, and passes configuration and token to the injected request
 * function.
 */
package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.monitoring.context.SystemMonitoringParameter
import cts.model.UserToken
import app.clientconfig.DcmRepositories
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import de.meldalio.rxjava.ObservableConnectionManager
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.ServiceResult
import meta.info.cache.mapItems

class CachedUserDataSupplier<D, T : ServiceResult<D>>(
    private val syncSession: SyncSession,
    private val context: SystemMonitoringParameter,
    private val allowExpired: Boolean,
    private val request: (CtsConfiguration, ServiceResult<UserToken>) -> Observable<T>
) : () -> Observable<T> {

    /**
     * Each invoke builds and runs a new ConnectedObservableSupplier, so every call starts a new
     * getInfrastructure lookup with logging and offline retry around it.
     */
    override fun invoke(): Observable<T> = ConnectedObservableSupplier<D, T>({
        ServiceClientCacheCTS.getInfrastructure(
            syncSession,
            syncSession.authenticationData,
            context
        ).mapItems(UserTokenExtractor)
            // Empty token data only passes when explicitly allowed
            .filter {
                allowExpired || !it.data.isEmptyResponse
            }
            .switchMap(ConfigurationSwitchMapper(context))
            .switchMap(ConfigurationPairInvokeFunction(request))
    }, syncSession)()
}
