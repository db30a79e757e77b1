package messages

import app.serialization.SerializableEntity
import de.meldalio.net.messaging.MessagePayloadType
import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Unlike the response message, callId here maps to the "$callId" key, so an input key named plain
 * "callId" is not bound to it.
 */
@Serializable
@SerialName("de.meldalio.net.messaging.messages.IntentMessage")
data class IntentMessage(
    // Must be present in the input and is always written out
    @Required
    @SerialName("\$type")
    override val type: MessagePayloadType = MessagePayloadType.services_route_startintent,
    @SerialName("\$callId")
    override val callId: String? = null,
    val intent: Intent2? = null,
    val options: IntentOptions? = null
): SerializableEntity {
    companion object
}

/** A start-intent message carrying a VOD intent (the Play Next entry's deep link). */
fun IntentMessage(intentVod: Intent2) = IntentMessage(intent = intentVod)
