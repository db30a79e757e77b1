package feeds

import kotlinx.serialization.Serializable

/**
 *  CTS user entitled channels feed API params object
 */
@Serializable
data class EntitledChannelsParams(
    override val rangeStart: Int = 1,
    override val rangeEnd: Int? = null,
    override val feedUrl: String,
    val distributionRights: List<String>
) : QueryParams {

    /**
     *  Specialize our query params: Returns a list of query pairs comprised of key-value pairs
     */
    override val queryPairs: List<Pair<String, String>>
        get() =  when {
            // Checked on every read because this getter recomputes each time, e.g. ["a","b"]
            // becomes "a|b", and an empty list throws instead.
            distributionRights.isEmpty() -> throw IllegalArgumentException("distributionRights cannot be empty")
            else ->
                listOf(
                    "byDistributionRightId" to distributionRights.joinToString("|")
                )
        }
}
