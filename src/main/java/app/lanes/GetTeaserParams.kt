/*
 * Serializable parameters holding only the URL passed to fetchTeaser, so equality compares that
 * URL alone.
 */
package app.lanes

import cache.BaseParams
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.vod.common.GetTeaserParams")
data class GetTeaserParams(val url: String) : BaseParams()
