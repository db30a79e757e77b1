/*
 * Builds serializable query parameters for a program feed request that selects entries by guid
 * and, by default, limits the returned fields to guid, thumbnails and title.
 */
package feeds

import kotlinx.serialization.Serializable

@Serializable
data class ProgramFeedParams(
    override val rangeStart: Int = 1,
    override val rangeEnd: Int? = null,
    override val feedUrl: String,
    val guids: List<String>,
    val onlyThumbnails: Boolean = true
) : QueryParams {
    /**
     * Recomputed on each access and throws IllegalArgumentException when guids is empty; for
     * example, ["a","b"] gives byGuid=a|b plus the fields pair.
     */
    override val queryPairs: List<Pair<String, String>>
        get() = listOf(
            if (guids.isEmpty()) throw IllegalArgumentException("guids cannot be empty") else "byGuid" to guids.joinToString("|"),
            if (onlyThumbnails) "fields" to "guid,thumbnails,title" else null
        ).filterNotNull()
}
