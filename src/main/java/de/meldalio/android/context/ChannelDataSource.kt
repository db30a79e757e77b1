package de.meldalio.android.context

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import android.content.Context
import app.tuple.Tuple1
import deeplink.ATVChannel as AtvChannel
import deeplink.ATVChannelItem as AtvChannelItem
import meta.info.cache.ServiceResult

/**
 * Data source for reading channel and channel item data from the system.
 */
interface ChannelDataSource {
    companion object ChannelRepository{
        /**
         * Reads the channel items of the first channel matching the given parameters.
         *
         * @param context Context needed for service access.
         * @param packageName The package name this data belongs to.
         * @param providerId The internal channel provider id, or null to match any.
         * @param systemChannelKey The system channel key, or null to match any.
         * @param itemCount Number of items to read.
         */
        fun getChannelItems(context: Context, packageName: String, providerId: String? = null, systemChannelKey: String? = null, itemCount: Int = 15): Observable<List<AtvChannelItem>> {
            // switchMap drops a pending item load whenever a newer channel match arrives, so only
            // items for the latest match are emitted.
            return findChannel(context, packageName, providerId, systemChannelKey).switchMap(ChannelItemsSwitch(context, itemCount))
        }

        /**
         * Loads a list of channels and returns the first one matching the given parameters.
         * @param context The context needed for service access.
         * @param packageName The package name this data belongs to.
         * @param providerId The internal channel provider id, or null to match any.
         * @param systemChannelKey The system channel key, or null to match any.
         */
        fun findChannel(context: Context, packageName: String, providerId: String?, systemChannelKey: String?): Observable<Tuple1<AtvChannel?>> {
            // Re-evaluated on every channel list emission; the Tuple1 wrapper lets "no matching
            // channel" travel downstream as a value.
            return getChannels(context).map(ChannelMatcher(packageName, providerId, systemChannelKey))
        }

        /**
         * Gets the list of available channels.
         * @param context The context needed for service access.
         */
        fun getChannels(context: Context):Observable<List<AtvChannel>> {
            return ServiceClientCacheAndroidTv.loadChannels(context).map(ChannelsUnwrapper)
        }

        /** Gets a list of channel items that is not limited to a single channel.
         * @param context The context needed for service access.
         * @param itemCount Number of items to load.
         */
        fun getItems(context: Context, itemCount: Int): Observable<List<AtvChannelItem>> {
            // Items come from all channels; itemCount is handed unchanged to the loader.
            return ServiceClientCacheAndroidTv.loadItems(context, itemCount).map(ItemsListUnwrapper)
        }

        /**
         * Built once per findChannel call, so the filter values stay fixed for that chain.
         */
        private class ChannelMatcher (val packageName: String, val providerId: String?, val systemChannelKey: String?): Function<List<AtvChannel>, Tuple1<AtvChannel?>> {
            override fun apply(t: List<AtvChannel>): Tuple1<AtvChannel?> {
                // packageName must always match, while a null providerId or systemChannelKey
                // accepts any value; with several matches, the first in list order wins.
                return Tuple1(t.firstOrNull { it.packageName == packageName && (providerId == null || it.internalProviderId == providerId) && (systemChannelKey == null || it.channelSystemKey == systemChannelKey) })
            }
        }

        private class ChannelItemsSwitch(val context: Context, private val itemCount: Int): Function<Tuple1<AtvChannel?>, ObservableSource<out List<AtvChannelItem>>> {
            override fun apply(t: Tuple1<AtvChannel?>): ObservableSource<out List<AtvChannelItem>> {
                // Without a matching channel the result is one empty list instead of an error, so
                // subscribers still receive an emission.
                return t.value1?.let { ServiceClientCacheAndroidTv.loadChannelItems(context, it.id, itemCount).map(ItemsUnwrapper) } ?: Observable.just(emptyList())
            }
        }
        /**
         * Only t.data passes on; the rest of the ServiceResult is discarded.
         */
        private object ChannelsUnwrapper: Function<ServiceResult<List<AtvChannel>>, List<AtvChannel>> {
            override fun apply(t: ServiceResult<List<AtvChannel>>): List<AtvChannel> {
                return t.data
            }
        }

        private object ItemsUnwrapper: Function<ServiceResult<List<AtvChannelItem>>, List<AtvChannelItem>> {
            override fun apply(t: ServiceResult<List<AtvChannelItem>>): List<AtvChannelItem> {
                return t.data
            }
        }

        private object ItemsListUnwrapper: Function<ServiceResult<List<AtvChannelItem>>, List<AtvChannelItem>> {
            override fun apply(t: ServiceResult<List<AtvChannelItem>>): List<AtvChannelItem> {
                return t.data
            }
        }
    }
}
