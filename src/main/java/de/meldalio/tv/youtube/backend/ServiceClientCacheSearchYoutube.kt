/*
 * Caches YouTube search results per query, keeping one cache and one cache manager in the
 * companion object so that all callers share them. search derives a key from the parameters and
 * hands the cache, the manager and an update reason to withManager, together with a factory that
 * wraps the suspending service call in an Observable.
 */
package de.meldalio.tv.youtube.backend

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import app.monitoring.context.SystemMonitoringParameter
import cache.JsonConfig
import de.meldalio.rxjava.ObservableCache
import de.meldalio.rxjava.ObservableCacheManager
import de.meldalio.rxjava.fromSuspend
import de.meldalio.rxjava.withManager
import kotlin.time.Duration.Companion.minutes
import kotlinx.serialization.encodeToString
import meta.info.cache.ServiceResult
import youtube.model.YoutubeSearchParameters
import youtube.model.YoutubeSearchResponse

class ServiceClientCacheSearchYoutube {

    /**
     * Search is the single reason, passed with every search call.
     */
    enum class UpdateReason {
        Search
    }

    companion object {
        private val cacheManager = ObservableCacheManager<UpdateReason>()
        /**
         * Twenty minutes, used for both duration arguments of the cache.
         */
        private val cacheDuration = 20.minutes
        /**
         * The instance name sets this cache apart from others, and every search call uses it.
         */
        private val searchCache = ObservableCache<ServiceResult<YoutubeSearchResponse>>(
            cacheDuration, cacheDuration, instanceName = "Youtube_Search"
        )

        fun search(
            context: SearchConfig, params: YoutubeSearchParameters,
            monitoringParams: SystemMonitoringParameter
        ): Observable<ServiceResult<YoutubeSearchResponse>> {
            // Without an explicit cache key the serialized parameters identify the entry.
            return searchCache.withManager(
                params.keyValue ?: JsonConfig.json.encodeToString(params), cacheManager, UpdateReason.Search
            ) {
                // Only the serviceClient comes from context; the request uses the default config
                // and carries the given search parameters.
                Observables.fromSuspend {
                    context.serviceClient.search(
                        SearchConfig.instance,
                        params,
                        monitoringParams
                    )
                }
            }
        }
    }
}
