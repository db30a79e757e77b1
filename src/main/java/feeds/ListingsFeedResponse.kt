package feeds

import de.meldalio.tv.cts.model.Listing
import kotlinx.serialization.Serializable

/**
 * Listings feed response: one page of [Listing] entries.
 */
@Serializable
data class ListingsFeedResponse(
    val startIndex: Int = 1,
    val entryCount: Int = 0,
    val itemsPerPage: Int = 0,
    val totalResults: Int? = null,
    val title: String? = null,
    val description: String? = null,
    val entries: List<Listing> = emptyList(),
)
