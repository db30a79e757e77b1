/*
 * Serializable request body that carries a list of continue-watching items.
 */
package tvhs.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.vod.model.tvhs.ContinueWatchingRequest")
data class ContinueWatchingRequest(
    val items: List<ContinueWatchingRequestItem>
)
