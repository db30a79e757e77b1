/*
 * Describes what is shown when an item gains focus: an optional screen, background image and
 * teaser, with screen and teaser decoded through custom serializers.
 */
package tvhs.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers2.ClickHandlerSerializer
import serializers2.GridItemSerializer
import vod.output.Link
import vod.output.TextContent

@Serializable
data class OnFocus(
        @SerialName("screen") @Serializable(with = ClickHandlerSerializer::class) val screen: TextContent? = null
        , @SerialName("backgroundImage") val backgroundImage: Link? = null
        , @SerialName("teaser") @Serializable(with = GridItemSerializer::class) val teaser: GridItem? = null
)
