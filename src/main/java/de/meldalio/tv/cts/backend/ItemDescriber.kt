package de.meldalio.tv.cts.backend

import feeds.ChannelCollection
import meta.info.cache.CachedServiceResult

internal object ItemDescriber {
    operator fun invoke(it: CachedServiceResult<ChannelCollection>): String {
        val type = it.metaInfoVersion.type
        val channels = it.serviceData.channels.size
        val state = it.cacheData.state
        // Log summary only, e.g. 12 channels gives "<type>: 12 -- <state>".
        return "$type: $channels -- $state"
    }
}
