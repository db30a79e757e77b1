package feeds

import kotlinx.serialization.Serializable

/**
 * The category feed (CategoryFeedRequest); sortTree builds the category tree from its entries.
 */
@Serializable
data class CategoryFeedResponse(
    val startIndex: Int = 0,
    val entryCount: Int = 0,
    val itemsPerPage: Int = 0,
    val totalResults: Int? = null,
    val title: String? = null,
    val description: String? = null,
    val entries: List<CategoryFeedEntry> = emptyList(),
)
