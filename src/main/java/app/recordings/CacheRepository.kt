package app.recordings

import app.monitoring.context.SystemMonitoringParameter
import cts.model.ConsumerAccountSettings
import cts.model.UserTokenResponse
import de.meldalio.tv.cts.backend.ServiceClientCacheCTS
import de.meldalio.tv.cts.backend.SyncSession
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.ServiceResult

/**
 * The CTS application client: what pages, players and other clients ask of the CTS backend (the
 * user token, the account, channels, recordings, ...), each answered through the CTS cache
 * [ServiceClientCacheCTS] for the registered [SyncSession].
 */
class CacheRepository {

    companion object {
        private val shared = CacheRepository()

        /** The application client the recording extensions run on. */
        fun instance(): CacheRepository = shared

        fun repository(): CacheRepository = shared

        fun getInstance(): CacheRepository = shared

        /**
         * The CTS/MPX token of the signed-in user, once the CTS infrastructure is loaded; the VOD
         * purchase and my-movies calls send it on.
         */
        fun ensureLoaded(monitoringParams: SystemMonitoringParameter): Observable<String> =
            ServiceClientCacheCTS.getInfrastructure(SyncSession.instance, SyncSession.instance.authenticationData, monitoringParams)
                .map { it.data.token }

        /** The CTS infrastructure (the user token answer) of the registered session. */
        fun getInfrastructure(monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<UserTokenResponse>> =
            ServiceClientCacheCTS.getInfrastructure(SyncSession.instance, SyncSession.instance.authenticationData, monitoringParams)

        /** The account's settings (subscriber type, personas, managed settings). */
        fun accountSettings(monitoringParams: SystemMonitoringParameter): Observable<ConsumerAccountSettings> =
            ServiceClientCacheCTS.getAccountSettings(SyncSession.instance, monitoringParams).map { it.data }
    }
}
