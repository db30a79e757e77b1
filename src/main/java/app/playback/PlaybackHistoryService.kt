package app.playback

import app.history.cache.HistoryCache
import cache.ConfigHolder

/**
 * Holds the playback history store that the platform registers at start.
 */
object PlaybackHistoryService {
    private val holder = ConfigHolder<HistoryCache>()

    val cache: HistoryCache get() = holder.value

    fun register(source: HistoryCache) {
        holder.value = source
    }
}
