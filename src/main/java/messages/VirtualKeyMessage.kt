package messages

import app.serialization.SerializableEntity
import de.meldalio.net.messaging.MessagePayloadType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key $type maps to type; virtualKey has no default, so decoding requires it.
 */
@Serializable
@SerialName("de.meldalio.net.messaging.messages.VirtualKeyMessage")
data class VirtualKeyMessage(
    @SerialName("\$type")
    override val type: MessagePayloadType = MessagePayloadType.services_keyevent_sendkey,
    override val callId: String? = null,
    val virtualKey: String
) : SerializableEntity
