/*
 * Defines the common shape of message payload entities: a payload type and an optional call id.
 * Serialization of the interface type goes through MessagePayloadSerializer.
 */
package app.serialization

import app.messaging.serialization.MessagePayloadSerializer
import de.meldalio.net.messaging.MessagePayloadType
import kotlinx.serialization.KSerializer

/**
 * Serializable entity interface
 */
interface SerializableEntity {

    val type: MessagePayloadType

    val callId: String?

    companion object {

        /**
         * Returns the serializer for [SerializableEntity].
         */
        fun serializer(): KSerializer<SerializableEntity> = MessagePayloadSerializer
    }
}
