/*
 * A payload that carries nothing but its payload type and an optional call id.
 */
package messages

import app.serialization.SerializableEntity
import de.meldalio.net.messaging.MessagePayloadType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so EmptyMessage() gives a complete instance.
 */
@Serializable
@SerialName("de.meldalio.net.messaging.messages.EmptyMessage")
data class EmptyMessage(
    @SerialName("\$type")
    override val type: MessagePayloadType = MessagePayloadType.services_empty,
    override val callId: String? = null
) : SerializableEntity
