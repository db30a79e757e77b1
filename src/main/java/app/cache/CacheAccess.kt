package app.cache

import app.configuration.AppContext
import app.configuration.gcp
import app.clientconfig.DcmRepositories
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.tv.gcp.backend.ServiceClientCacheGcp
import de.meldalio.tv.gcp.backend.ServiceClientGcp
import gcp.GcpToken
import gcp.RequestContext
import gcp.TokenRequestParams
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.ServiceResult

/**
 * The cached tokens the service caches ask for: the GCP token of the app's GCP configuration
 * (its endpoint, its user and password as the client credentials, its scope), from the GCP token
 * cache.
 */
object CacheAccess {

    private val tokenClient = ServiceClientGcp()

    fun gcpToken(systemMonitoringParams: SystemMonitoringParameter): Observable<ServiceResult<GcpToken>> =
        Observable.defer {
            val config = AppContext.gcp
            ServiceClientCacheGcp.getGcpToken(
                RequestContext(config.endpoint, tokenClient, DcmRepositories.factory.networkStateProvider()),
                TokenRequestParams(config.user, config.password, config.scope),
                systemMonitoringParams
            )
        }
}
