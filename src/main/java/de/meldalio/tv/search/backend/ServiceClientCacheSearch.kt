package de.meldalio.tv.search.backend

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.kotlin.Observables
import de.meldalio.rxjava.ObservableCache
import de.meldalio.rxjava.ObservableCacheManager
import de.meldalio.rxjava.fromSuspend
import de.meldalio.rxjava.withManager
import de.meldalio.util.log.Logger
import app.search.model.SearchHistoryItem as SearchHistoryEntry
import kotlin.time.Duration.Companion.minutes
import meta.info.cache.MetaInfoVersion
import meta.info.cache.ServiceResult
import service.ServiceContext

class ServiceClientCacheSearch {

    enum class UpdateReason {
        SearchHistory
    }

    companion object {

        /**
         * The same 20 minutes is used as both the expiration time and the error time of the
         * history cache.
         */
        private val cacheDuration = 20.minutes

        private val cacheManager = ObservableCacheManager<UpdateReason>()

        private val searchHistoryCache = ObservableCache<ServiceResult<HashMap<String, List<SearchHistoryEntry>>>>(
            cacheTime = cacheDuration,
            refDelayTime = cacheDuration,
            instanceName = "SearchHistory"
        )

        fun getSearchHistory(context: ServiceContext): Observable<ServiceResult<HashMap<String, List<SearchHistoryEntry>>>> {
            // Every call uses the same constant key, so all contexts share one cached search
            // history entry.
            return searchHistoryCache.withManager(
                "",
                cacheManager,
                UpdateReason.SearchHistory
            ) {
                Observables.fromSuspend {
                    context.searchClient().getSearchHistory(context)
                }
            }
        }

        /**
         * USE WITH CARE: Globally update a cache entry if information got changed somewhere else
         *
         * @param reason which type of cache to be resetted
         * @param version just leave asIs
         * @param subItem a variable parameter, to which subset of the entries the reset must be limited
         */
        fun updateCache(reason: UpdateReason, version: MetaInfoVersion, subItem: String? = null) {
            // The message is only built when DEBUG is enabled.
            Logger.debug(TAG) { "updateCache triggered. reason: $reason, version: $version, subItem: $subItem" }
            cacheManager.updateVersion(reason, version, subItem)
        }

        fun updateSearchHistory(context: ServiceContext, searchHistory: HashMap<String, List<SearchHistoryEntry>>): Observable<ServiceResult<Unit>> {
            return Observables.fromSuspend {
                context.searchClient().updateSearchHistory(context, searchHistory)
            }
                .take(1)
                .doOnNext(CacheUpdateObserver)
        }

        /**
         * Hands the version carried by each update result to updateCache for SearchHistory, so the
         * history cache is tied to the state after the write.
         */
        private object CacheUpdateObserver : Consumer<ServiceResult<Unit>> {
            override fun accept(t: ServiceResult<Unit>) = reloadCache(t)
            fun reloadCache(it: ServiceResult<Unit>) = updateCache(UpdateReason.SearchHistory, it.serviceData.version)
        }
    }
}
