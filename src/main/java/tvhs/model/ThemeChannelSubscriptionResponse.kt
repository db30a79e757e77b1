/*
 * Serializable response carrying a list of subscription strings under a fixed type tag.
 */
package tvhs.model

import de.meldalio.tv.vod.model.ResponseType
import vod.output.ResourceBaseResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ThemeChannelSubscriptionResponse(
        @SerialName("\$type")
        override val type: ResponseType = ResponseType.TypeThemeChannelSubscription,
        val subscriptions: List<String> = listOf()
) : ResourceBaseResponse
