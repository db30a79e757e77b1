/*
 * Holds the inputs of one search (query text, result count, optional page token and sort order) as
 * a serializable value. Its equality, hash and text form use all four fields, so two separately
 * built instances with the same values compare equal.
 */
package youtube.model

import cache.BaseParams
import de.meldalio.tv.youtube.model.YoutubeSearchOrder
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.youtube.model.YoutubeSearchParameters")
class YoutubeSearchParameters(
    val query: String,
    val maxResults: Int,
    val pageToken: String? = null,
    val order: YoutubeSearchOrder? = null
) : BaseParams() {

    /**
     * A null pageToken or order only equals null, so a first-page request never matches a request
     * for a later page.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is YoutubeSearchParameters) return false

        if (query != other.query) return false
        if (maxResults != other.maxResults) return false
        if (pageToken != other.pageToken) return false
        if (order != other.order) return false

        return true
    }

    /**
     * Uses 0 for null fields, which keeps the hash consistent with equals.
     */
    override fun hashCode(): Int {
        var result = query.hashCode()
        result = 31 * result + maxResults.hashCode()
        result = 31 * result + (pageToken?.hashCode() ?: 0)
        result = 31 * result + (order?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "YoutubeSearchParameters(query=$query, maxResults=$maxResults, pageToken=$pageToken, order=$order)"
    }
}
