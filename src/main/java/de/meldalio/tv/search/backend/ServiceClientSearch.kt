package de.meldalio.tv.search.backend

import app.search.SearchHistoryService
import app.search.model.SearchHistoryItem
import meta.info.cache.ServiceResult
import service.ServiceContext
import java.util.HashMap

/**
 * The search history client: the history (the queries of each search context) is kept in the store
 * that the platform registers with [SearchHistoryService], not on a server.
 */
class ServiceClientSearch {

    suspend fun getSearchHistory(context: ServiceContext): ServiceResult<HashMap<String, List<SearchHistoryItem>>> =
        ServiceResult(SearchHistoryService.cache.loadSearches())

    /** Each write gets a new version, so the cached history is read again after it. */
    suspend fun updateSearchHistory(context: ServiceContext, searchHistory: HashMap<String, List<SearchHistoryItem>>): ServiceResult<Unit> {
        SearchHistoryService.cache.saveSearches(searchHistory)
        return ServiceResult(Unit)
    }
}
