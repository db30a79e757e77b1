/*
 * Builds a short log description of a channel collection result.
 */
package de.meldalio.tv.cts.backend

import feeds.ChannelCollection
import meta.info.cache.CachedServiceResult

internal object ItemDescriber {
    operator fun invoke(it: CachedServiceResult<ChannelCollection>): String {
        val type = it.serviceData.version.type
        val channels = it.data.channels.size
        val state = it.cacheData.userState
        // For example, a result holding 12 channels gives "<type>: 12 -- <state>".
        return "$type: $channels -- $state"
    }
}
