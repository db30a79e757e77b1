/*
 * Serializable paging counts; each falls back to null when missing from input.
 */
package youtube.model

import kotlinx.serialization.Serializable

@Serializable
data class PageInfo(
    val totalResults: Int? = null,
    private val resultsPerPage: Int? = null
)
