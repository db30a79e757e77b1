package app.search.cache

import app.search.model.SearchHistoryItem
import java.util.HashMap

/**
 * Where the search history is kept: the queries of each search context. The platform registers its
 * store through SearchHistoryService.
 */
abstract class SearchCache {
    abstract fun saveSearches(searchHistory: HashMap<String, List<SearchHistoryItem>>)

    abstract fun loadSearches(): HashMap<String, List<SearchHistoryItem>>
}
