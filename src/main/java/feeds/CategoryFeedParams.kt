/*
 * Category feed query parameters; the range starts at 1 by default.
 */
package feeds

import kotlinx.serialization.Serializable

@Serializable
data class CategoryFeedParams(
    override val rangeStart: Int = 1,
    override val rangeEnd: Int? = null,
    override val feedUrl: String,
) : QueryParams
