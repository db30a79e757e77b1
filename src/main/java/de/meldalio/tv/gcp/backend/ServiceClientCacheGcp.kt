/*
 * Caches GCP token results per distinct set of request parameters, so that callers can force a
 * refresh by raising a version through one shared cache manager. getGcpToken builds a key from the
 * params, then asks tokenCache, through withManager, for a cached result or for a fresh fetch from
 * the context's token service. That fetch is retried while the connection manager reports being
 * offline. updateCache writes a log line and then passes a new version for a reason to the same
 * manager that getGcpToken registers its lookups against.
 */
package de.meldalio.tv.gcp.backend

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import app.monitoring.context.SystemMonitoringParameter
import cache.JsonConfig
import de.meldalio.rxjava.ObservableCache
import de.meldalio.rxjava.ObservableCacheManager
import de.meldalio.rxjava.ObservableConnectionManager
import de.meldalio.rxjava.fromSuspend
import de.meldalio.rxjava.withManager
import de.meldalio.util.log.Logger
import kotlin.time.Duration.Companion.hours
import meta.info.cache.MetaInfoVersion
import meta.info.cache.ServiceResult
import gcp.RequestContext
import gcp.GcpToken
import gcp.TokenRequestParams

class ServiceClientCacheGcp {
    enum class UpdateReason {
        Token,
    }

    companion object {
        private val updateCacheManager = ObservableCacheManager<UpdateReason>()

        /**
         * A single companion instance, so every caller in the process shares the same token
         * entries.
         */
        private val tokenCache = ObservableCache<ServiceResult<GcpToken>>(1.hours, 3.hours, instanceName = "GCP_Token")

        fun getGcpToken(
            context: RequestContext,
            params: TokenRequestParams,
            monitoringParams: SystemMonitoringParameter,
        ): Observable<ServiceResult<GcpToken>> {
            // Params that serialize to the same JSON give the same key, so such calls share one
            // cache entry, while any differing field gives its own entry.
            val paramsKey = "${TokenRequestParams::class.simpleName}_${JsonConfig.json.encodeToString(TokenRequestParams.serializer(), params)}"

            // The fetch block only runs when withManager needs a new value for this key.
            return tokenCache.withManager(paramsKey, updateCacheManager, UpdateReason.Token) {
                ObservableConnectionManager.retryWhenOffline(
                    Observables.fromSuspend { context.tokenService.getGcpToken(context, params, monitoringParams) },
                    context.connectionManager,
                )
            }
        }

        fun updateCache(reason: UpdateReason, version: MetaInfoVersion) {
            val tag = tag()
            val logWriter = Logger.logFunction
            // only written when a writer is set and DEBUG is enabled
            if (logWriter != null && Logger.minLevel <= Logger.Level.DEBUG) {
                logWriter(tag, "updateCache triggered. reason: $reason, version: $version", null, null, null)
            }
            updateCacheManager.updateVersion(reason, version)
        }
    }
}
