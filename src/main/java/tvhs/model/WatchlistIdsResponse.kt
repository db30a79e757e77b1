/*
 * One page of watchlist entries with a last-page flag; the defaults describe an empty final page.
 */
package tvhs.model

import de.meldalio.tv.vod.model.ResponseType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import vod.output.ResourceBaseResponse

@Serializable
@SerialName("de.meldalio.tv.vod.model.tvhs.WatchlistIdsResponse")
data class WatchlistIdsResponse(
    val watchlistEntries: List<WatchlistEntries> = listOf(),
    val isLastPage: Boolean = true,
    override val type: ResponseType = ResponseType.TypeWatchlistIds
) : ResourceBaseResponse {
    /**
     * Computed once at construction, so duplicate ids collapse into a single entry.
     */
    val ids = watchlistEntries.map { it.id }.toSet()
}
