package app.search.model

import kotlinx.serialization.Serializable

/**
 * One search: the query, the search context it was made in and when.
 */
@Serializable
data class SearchHistoryItem(
    val query: String,
    val searchContext: String,
    val timestamp: Long
)
