/*
 * A request payload asking for instrumentation status, carrying only its payload type and an
 * optional call id.
 */
package messages

import app.serialization.SerializableEntity
import de.meldalio.net.messaging.MessagePayloadType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is the qualified name given here, not the Kotlin package name messages.
 */
@Serializable
@SerialName("de.meldalio.net.messaging.messages.InstrumentationStatusRequestMessage")
data class InstrumentationStatusRequestMessage(
    @SerialName("\$type")
    override val type: MessagePayloadType = MessagePayloadType.services_instrumentation_getstatus,
    override val callId: String? = null
) : SerializableEntity
