package feeds

import kotlinx.serialization.Serializable

/**
 * The range of the listings feed at [feedUrl]; the CTS client sends it as "range=start-end".
 * With [programId] only the listings of that program (a broadcast asset) are asked for.
 */
@Serializable
data class ListingFeedParams(
    override val rangeStart: Int = 1,
    override val rangeEnd: Int? = null,
    override val feedUrl: String,
    val programId: String? = null,
) : QueryParams {
    override val queryPairs: List<Pair<String, String>>
        get() = listOfNotNull(programId?.let { "byProgramId" to it })
}
