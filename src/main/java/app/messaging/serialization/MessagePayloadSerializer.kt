package app.messaging.serialization

import app.serialization.SerializableEntity
import de.meldalio.net.messaging.MessagePayloadType
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import messages.DocumentGroupMessage
import messages.EmptyMessage
import messages.InstrumentationStatusRequestMessage
import messages.InstrumentationStatusResponseMessage
import messages.IntentMessage
import messages.SnapshotMessage
import messages.TestMessage
import messages.VirtualKeyMessage

/**
 * Picks the message class from the payload's "$type" (a MessagePayloadType); each message writes
 * itself through its own serializer.
 */
object MessagePayloadSerializer : JsonContentPolymorphicSerializer<SerializableEntity>(SerializableEntity::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<SerializableEntity> {
        val type = element.jsonObject["\$type"]
            ?.let { Json.decodeFromJsonElement(MessagePayloadType.serializer(), it) }
            ?: throw SerializationException("Message payload without \$type")
        return when (type) {
            MessagePayloadType.services_empty -> EmptyMessage.serializer()
            MessagePayloadType.services_instrumentation_getstatus -> InstrumentationStatusRequestMessage.serializer()
            MessagePayloadType.services_instrumentation_returnstatus -> InstrumentationStatusResponseMessage.serializer()
            MessagePayloadType.services_instrumentation_snapshot -> SnapshotMessage.serializer()
            MessagePayloadType.services_test -> TestMessage.serializer()
            MessagePayloadType.services_keyevent_sendkey -> VirtualKeyMessage.serializer()
            MessagePayloadType.services_route_startintent -> IntentMessage.serializer()
            MessagePayloadType.services_editorialcontent_documentgroup -> DocumentGroupMessage.serializer()
        }
    }
}
