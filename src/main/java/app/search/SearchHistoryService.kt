package app.search

import app.search.cache.SearchCache
import cache.ConfigHolder

/**
 * Holds the search history store that the platform registers at start.
 */
object SearchHistoryService {
    private val holder = ConfigHolder<SearchCache>()

    val cache: SearchCache get() = holder.value

    fun register(source: SearchCache) {
        holder.value = source
    }
}
