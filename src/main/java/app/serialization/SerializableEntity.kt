package app.serialization

import app.messaging.serialization.MessagePayloadSerializer
import kotlinx.serialization.KSerializer

/**
 * Serializable entity interface
 */
interface SerializableEntity {

    companion object {

        /**
         * Returns the serializer for [SerializableEntity].
         */
        fun serializer(): KSerializer<SerializableEntity> = MessagePayloadSerializer
    }
}
