package messages

import app.serialization.SerializableEntity
import de.meldalio.net.messaging.MessagePayloadType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding accepts missing keys; absent type becomes the snapshot
 * payload type.
 */
@Serializable
@SerialName("de.meldalio.net.messaging.messages.SnapshotMessage")
data class SnapshotMessage(
    @SerialName("\$type")
    override val type: MessagePayloadType = MessagePayloadType.services_instrumentation_snapshot,
    override val callId: String? = null,
    val action: String? = null,
    val rootElement: String? = null
) : SerializableEntity
