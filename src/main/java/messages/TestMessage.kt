package messages

import app.serialization.SerializableEntity
import de.meldalio.net.messaging.MessagePayloadType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only content lacks a default, so decoding input without it fails.
 */
@Serializable
@SerialName("de.meldalio.net.messaging.messages.TestMessage")
data class TestMessage(
    @SerialName("\$type")
    override val type: MessagePayloadType = MessagePayloadType.services_test,
    override val callId: String? = null,
    val content: String
) : SerializableEntity
