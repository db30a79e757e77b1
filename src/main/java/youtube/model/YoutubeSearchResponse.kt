/*
 * Models one page of search results as a serializable value: metadata strings, the token for the
 * next page, the result items and page info. Every field has a default of null or an empty list,
 * so input that lacks a field still deserializes. Equality, hashing and the text form cover all
 * six fields.
 */
package youtube.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.youtube.model.YoutubeSearchResponse")
class YoutubeSearchResponse(
    val kind: String? = null,
    val etag: String? = null,
    val nextPageToken: String? = null,
    val regionCode: String? = null,
    val items: List<ResultItem> = emptyList(),
    val pageInfo: PageInfo? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is YoutubeSearchResponse) return false

        if (kind != other.kind) return false
        if (etag != other.etag) return false
        if (nextPageToken != other.nextPageToken) return false
        if (regionCode != other.regionCode) return false
        // List equality compares elements pairwise in order using ResultItem's own equals, so the
        // same items in a different order do not match.
        if (items != other.items) return false
        if (pageInfo != other.pageInfo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = kind?.hashCode() ?: 0
        result = 31 * result + (etag?.hashCode() ?: 0)
        result = 31 * result + (nextPageToken?.hashCode() ?: 0)
        result = 31 * result + (regionCode?.hashCode() ?: 0)
        result = 31 * result + items.hashCode()
        result = 31 * result + (pageInfo?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints the whole items list, so the text grows with the number of results on the page.
     */
    override fun toString(): String {
        return "YoutubeSearchResponse(kind=$kind, etag=$etag, nextPageToken=$nextPageToken, regionCode=$regionCode, items=$items, pageInfo=$pageInfo)"
    }
}
