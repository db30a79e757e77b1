/*
 * Loads Android TV channel lists, channel items and watch-next items through AtvChannelReader and
 * serves them through in-memory observable caches. Each public load method passes its own cache,
 * an UpdateReason and a key to fetchWithCache, which calls the withManager extension (imported as
 * fetchCached) with the one shared cacheManager. The reader is only called inside the supplier
 * lambda handed down to that call. All caches and the manager live in the companion object, so
 * every caller in the process shares them.
 */
package de.meldalio.android.context

import io.reactivex.rxjava3.core.Observable
import android.content.Context
import de.meldalio.rxjava.ObservableCache
import de.meldalio.rxjava.ObservableCacheManager
import de.meldalio.rxjava.withManager as fetchCached
import deeplink.ATVChannel as AtvChannel
import deeplink.ATVChannelItem as AtvChannelItem
import deeplink.AtvChannelReader
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import meta.info.cache.ServiceResult

class ServiceClientCacheAndroidTv {

    enum class UpdateReason{
        AtvChannelList,
        AtvChannelItems,
        AtvWatchNext
    }
    companion object {
        /**
         * One manager for all three caches; each fetch hands it the UpdateReason of the cache in
         * use.
         */
        private val cacheManager: ObservableCacheManager<UpdateReason> = ObservableCacheManager()

        private val channelCacheDuration: Duration = 60.minutes
        private val channelRefreshInterval: Duration = 20.minutes
        private val watchNextRefreshInterval: Duration = 5.minutes
        /**
         * Both channel caches take the 20-minute interval first and the 60-minute duration second.
         */
        private val channelListCache: ObservableCache<ServiceResult<List<AtvChannel>>> = ObservableCache(
            channelRefreshInterval,
            channelCacheDuration, name = "ATV_Channels"
        )
        private val channelItemsCache: ObservableCache<ServiceResult<List<AtvChannelItem>>> = ObservableCache(
            channelRefreshInterval,
            channelCacheDuration, name = "ATV_ChannelItems"
        )
        /**
         * Passes watchNextRefreshInterval as both arguments, so both of this cache's times are 5
         * minutes.
         */
        private val watchNextCache: ObservableCache<ServiceResult<List<AtvChannelItem>>> = ObservableCache(
            watchNextRefreshInterval,
            watchNextRefreshInterval, name = "ATV_WatchNext"
        )
        /**
         * Uses one fixed key, as the channel list takes no parameters.
         */
        fun loadChannelList(context: Context): Observable<ServiceResult<List<AtvChannel>>> {
            return  fetchWithCache(
                channelListCache, UpdateReason.AtvChannelList, ""
            ) {
                // Observable.just takes an already computed value, so the reader runs
                // synchronously whenever this lambda is called.
                Observable.just(
                    ServiceResult(
                    AtvChannelReader.getChannels(context))
                )
            }
        }
        /**
         * The key joins channel id and item count, e.g. channel 42 with 10 items gives "42_10", so
         * each count gets its own key.
         */
        fun loadChannelItems(context: Context, channelID: Long, itemCount: Int): Observable<ServiceResult<List<AtvChannelItem>>> {
            return  fetchWithCache(
                channelItemsCache, UpdateReason.AtvChannelItems, "${channelID}_${itemCount}"
            ) {
                Observable.just(
                    ServiceResult(
                    AtvChannelReader.getChannelItems(context, channelID, itemCount))
                )
            }
        }
        /**
         * Keyed by item count alone; items come with their art.
         */
        fun loadWatchNext(context: Context, itemCount: Int): Observable<ServiceResult<List<AtvChannelItem>>> {
            return  fetchWithCache(
                watchNextCache, UpdateReason.AtvWatchNext, "${itemCount}"
            ) {
                Observable.just(
                    ServiceResult(
                    AtvChannelReader.getChannelItemsWithArt(context, itemCount))
                )
            }
        }

        /** The channel list and the items of all channels, under the names ChannelDataSource calls them by. */
        fun loadChannels(context: Context) = loadChannelList(context)
        /**
         * Delegates to loadWatchNext, so it shares the watch-next cache and its 5-minute timing.
         */
        fun loadItems(context: Context, itemCount: Int) = loadWatchNext(context, itemCount)

        /**
         * Generic over the payload type, so the three load methods share one path to the cache.
         */
        private fun <T> fetchWithCache(
            cache: ObservableCache<ServiceResult<T>>,
            reason: UpdateReason,
            key: String,
            call: () -> Observable<ServiceResult<T>>
        ): Observable<ServiceResult<T>> {
            return cache.fetchCached(
                key,
                cacheManager,
                reason
            ) { call() }
        }

    }
}
