/*
 * Holds optional start-intent settings as a serializable data class; each field defaults to null,
 * so keys missing from the input decode to null.
 */
package messages

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.net.messaging.messages.IntentOptions")
data class IntentOptions(
    val exitMarker: Boolean? = null,
    val exitMarkerName: String? = null,
    val priority :String? = null,
    val type : String? = null

)
