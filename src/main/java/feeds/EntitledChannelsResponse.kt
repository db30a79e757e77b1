package feeds

import kotlinx.serialization.Serializable

/**
 *  CTS Feed API useResponse object
 *
 *  e.g. response from CTS REST Feed API invocation to get user entitled channels user is able to see
 */
@Serializable
data class EntitledChannelsResponse(
    val startIndex: Int,
    val entryCount: Int = 0,
    val itemsPerPage: Int,
    val totalResults: Int? = null,
    val title: String? = null,
    val description: String? = null,
    val entries: List<EntitledChannelFeedEntry> = emptyList()
) {
    // Not part of equals/hashCode/toString/copy; derived from the entries unless decoded
    val entitledStations: HashSet<String> =
        entries
            .flatMap { it.stationIds }
            .toHashSet()
}
