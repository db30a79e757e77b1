package app.search.model

import app.rx.extensions.awaitFirst
import app.search.history.SearchHistory
import kotlinx.serialization.Serializable

/**
 * One search: the query, the search context it was made in and when.
 */
@Serializable
data class SearchHistoryItem(
    val query: String,
    val searchContext: String,
    val timestamp: Long
) {
    /** Puts this query first in its context's history ([SearchHistory.search]) and waits until the store has it. */
    suspend fun save() {
        SearchHistory.search(query, searchContext).awaitFirst()
    }
}
