/*
 * Builds a one-line text summary of a cached channel list: total count, available (entitled)
 * count, favorite count and cache user state, e.g. "120 - entitled: 80 - fav: 5 - userState: ...".
 */
package de.meldalio.app.tv.pages.player

import meta.info.cache.CachedServiceResult
import feeds.LogicalChannelData

object ChannelListSummary : (CachedServiceResult<LogicalChannelData>) -> Any {

    override fun invoke(it: CachedServiceResult<LogicalChannelData>): Any {
        val totalSize = it.data.channels.size
        val entitledSize = it.data.channels.count { channel -> channel.isAvailable }
        val favoriteSet = it.data.channels.count { channel -> channel.isFavorite }

        return "$totalSize - entitled: $entitledSize - fav: $favoriteSet - userState: ${it.cacheData.userState}"
    }
}
