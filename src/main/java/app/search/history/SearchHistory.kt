/*
 * Keeps search histories in a remote cache as one dictionary from context string to entry list.
 * Each write fetches the whole dictionary, changes one context's list and writes the whole
 * dictionary back. get only builds a timestamped entry. search and resetSearch emit at most one
 * value, after the write.
 */
package app.search.history

import service.ServiceContext
import de.meldalio.tv.search.backend.ServiceClientCacheSearch
import io.reactivex.rxjava3.core.Observable
import java.util.Date
import java.util.HashMap
import app.search.model.SearchHistoryItem as SearchEntry

class SearchHistory {

    companion object {
        /** The entry of [query] in the history of [searchContext], stamped now; `save()` stores it. */
        operator fun get(query: String, searchContext: String): SearchEntry = SearchEntry(query, searchContext, Date().time)

        /**
         * Unwraps the response data. search, resetSearch and entriesFor all build on this.
         */
        private fun fetchHistory(): Observable<HashMap<String, List<SearchEntry>>> = ServiceClientCacheSearch.getSearchHistory(ServiceContext.Provider.context())
                .map { it.data }

        /**
         * Moves the query to the front of its context's list, dropping any earlier equal entry and
         * keeping at most 20. Example: with [a, b, c], searching b writes [b, a, c].
         */
        fun search(query: String, searchContext: String): Observable<Unit> {
            // Stamped when search is called, not when the Observable is subscribed.
            val newSearchEntry = SearchEntry(query, searchContext, Date().time)
            return fetchHistory()

                    // get current history for search context:
                    .map { historyDictionary ->
                        Pair(
                                first = historyDictionary,
                                second = historyDictionary[searchContext] ?: emptyList()
                        )
                    }

                    // drop duplicates:
                    .map { (historyDictionary, searchEntries) ->
                        Pair(
                                historyDictionary,
                                searchEntries.filterNot { entry ->
                                    entry.query == newSearchEntry.query && entry.searchContext == newSearchEntry.searchContext
                                }
                        )
                    }

                    // update history object:
                    .map { (historyDictionary, searchEntries) ->
                        historyDictionary.also { dict ->
                            dict[newSearchEntry.searchContext] = (listOf(newSearchEntry) + searchEntries).take(20)
                        }
                    }

                    // write:
                    .flatMap { ServiceClientCacheSearch.updateSearchHistory(ServiceContext.Provider.context(), it) }
                    .map { it.data }
                    .take(1)
        }

        /**
         * Stores an empty list rather than removing the key, and leaves other contexts unchanged.
         */
        fun resetSearch(searchContext: String) = fetchHistory()
                .map { it.also { history -> history[searchContext] = emptyList() } }
                // write:
                .flatMap { ServiceClientCacheSearch.updateSearchHistory(ServiceContext.Provider.context(), it) }
                .map { it.data }
                .take(1)

        /**
         * Yields an empty list for an unknown context. Unlike the writes, it has no take(1).
         */
        fun entriesFor(searchContext: String) = fetchHistory()
                .map { it[searchContext] ?: emptyList() }
    }
}
