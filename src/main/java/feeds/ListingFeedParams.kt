package feeds

import kotlinx.serialization.Serializable

/**
 * The range of the listings feed at [feedUrl]; the CTS client sends it as "range=start-end".
 */
@Serializable
data class ListingFeedParams(
    override val rangeStart: Int = 1,
    override val rangeEnd: Int? = null,
    override val feedUrl: String,
) : QueryParams
