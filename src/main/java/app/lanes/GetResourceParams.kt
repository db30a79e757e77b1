/*
 * Serializable request parameters for a resource URL, with an anonymous flag, an optional episode
 * id and a disableCache flag.
 */
package app.lanes

import cache.BaseParams
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.vod.common.GetResourceParams")
data class GetResourceParams(val url: String, val isAnonymous: Boolean = false, val episodeId: String? = null, val disableCache: Boolean = false): BaseParams()
