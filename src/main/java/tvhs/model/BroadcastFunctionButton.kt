/*
 * Holds a broadcast button's label lines, request method, partner, link and parameters, all
 * nullable so that absent keys decode to null.
 */
package tvhs.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is fixed here, so the serialized type name stays the same if the class moves.
 */
@Serializable
@SerialName("de.meldalio.tv.vod.model.tvhs.BroadcastFunctionButton")
data class BroadcastFunctionButton(
        val rel: String? = null,
        val buttonText: String? = null,
        val buttonTextLine1: String? = null,
        val buttonTextLine2: String? = null,
        val method: String? = null,
        val partnerId : String? = null,
        val href: String? = null,
        val parameters: String? = null
)
