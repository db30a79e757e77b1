/*
 * Passes cached channel results unless the user state is Offline; every other state, Unknown
 * included, passes.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Predicate
import meta.info.cache.CachedServiceResult
import de.meldalio.caching.MetaInfoUserState
import feeds.LogicalChannelData

object OnlineChannelFilter : Predicate<CachedServiceResult<LogicalChannelData>> {

    override fun test(t: CachedServiceResult<LogicalChannelData>): Boolean = isNotOffline(t)

    fun isNotOffline(channelData: CachedServiceResult<LogicalChannelData>): Boolean {
        return channelData.cacheData.userState != MetaInfoUserState.Offline
    }
}
