package app.messaging.serialization

import app.serialization.SerializableEntity
import de.meldalio.net.messaging.MessagePayloadType
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import messages.DocumentGroupMessage
import messages.EmptyMessage
import messages.InstrumentationStatusRequestMessage
import messages.InstrumentationStatusResponseMessage
import messages.IntentMessage
import messages.SnapshotMessage
import messages.TestMessage
import messages.VirtualKeyMessage

/**
 * Picks the message class from the payload's "$type" (the serial name of its MessagePayloadType).
 */
object MessagePayloadSerializer : JsonContentPolymorphicSerializer<SerializableEntity>(SerializableEntity::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<SerializableEntity> {
        val typeName = element.jsonObject["\$type"]?.jsonPrimitive?.content
        val names = MessagePayloadType.serializer().descriptor
        return when (MessagePayloadType.entries.firstOrNull { names.getElementName(it.ordinal) == typeName }) {
            MessagePayloadType.services_empty -> EmptyMessage.serializer()
            MessagePayloadType.services_instrumentation_getstatus -> InstrumentationStatusRequestMessage.serializer()
            MessagePayloadType.services_instrumentation_returnstatus -> InstrumentationStatusResponseMessage.serializer()
            MessagePayloadType.services_instrumentation_snapshot -> SnapshotMessage.serializer()
            MessagePayloadType.services_test -> TestMessage.serializer()
            MessagePayloadType.services_keyevent_sendkey -> VirtualKeyMessage.serializer()
            MessagePayloadType.services_route_startintent -> IntentMessage.serializer()
            MessagePayloadType.services_editorialcontent_documentgroup -> DocumentGroupMessage.serializer()
            null -> throw SerializationException("Unknown message type '$typeName'")
        }
    }
}
