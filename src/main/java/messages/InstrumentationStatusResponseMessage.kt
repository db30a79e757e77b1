/*
 * Holds an instrumentation status reply as a serializable data class; every field is nullable with
 * a null default, so any of them may be missing from the input.
 */
package messages

import app.serialization.SerializableEntity
import de.meldalio.net.messaging.MessagePayloadType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.net.messaging.messages.InstrumentationStatusResponseMessage")
data class InstrumentationStatusResponseMessage(
    @SerialName("\$type")
    override val type: MessagePayloadType = MessagePayloadType.services_instrumentation_returnstatus,
    override val callId: String? = null,
    val description: String? = null,
    val name: String? = null,
    val instanceId: String? = null,
    val objectType: String? = null,
    val rootTopic: String? = null,
): SerializableEntity {
    companion object
}
