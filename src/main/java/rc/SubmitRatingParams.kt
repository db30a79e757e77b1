package rc

import cache.BaseParams
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The link that records the end of the first-time usage (setFTUFinishedDate).
 */
@Serializable
@SerialName("de.meldalio.tv.vod.common.SubmitRatingParams")
data class SubmitRatingParams(val url: String) : BaseParams()
