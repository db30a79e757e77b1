/*
 * Declares an intent payload identified by its pathname, which a custom serializer encodes and
 * decodes.
 */
package messages

import app.messaging.serialization.IntentPayloadSerializer
import de.meldalio.net.messaging.messages.IntentPayloadType
import kotlinx.serialization.Serializable

@Serializable(with = IntentPayloadSerializer::class)
interface Intent2 {
    val pathname: IntentPayloadType
}
