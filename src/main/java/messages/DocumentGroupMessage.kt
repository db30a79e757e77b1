/*
 * A serializable message payload that carries an optional document group string alongside its
 * fixed payload type and optional call id.
 */
package messages

import app.serialization.SerializableEntity
import de.meldalio.net.messaging.MessagePayloadType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The $type key is escaped as \$ only to stop Kotlin reading it as a string template.
 */
@Serializable
@SerialName("de.meldalio.net.messaging.messages.DocumentGroupMessage")
data class DocumentGroupMessage(
    @SerialName("\$type")
    override val type: MessagePayloadType = MessagePayloadType.services_editorialcontent_documentgroup,
    override val callId: String? = null,
    val documentGroup: String? = null) : SerializableEntity {
}
