/*
 * Deserializable page of channel schedule entries with paging counters; entries default to empty
 * and entryCount to zero.
 */
package feeds

import kotlinx.serialization.Serializable

@Serializable
data class ChannelScheduleFeedResponse(
    val startIndex: Int,
    val entryCount: Int = 0,
    val itemsPerPage: Int,
    val totalResults: Int? = null,
    val title: String? = null,
    val description: String? = null,
    val entries: List<ChannelScheduleEntry> = emptyList(),
)
