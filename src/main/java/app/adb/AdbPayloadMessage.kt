package app.adb

import app.messaging.serialization.MessagePayloadSerializer
import app.serialization.SerializableEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The payload is encoded through MessagePayloadSerializer, and the serial name identifies this
 * type.
 */
@Serializable @SerialName ("de.meldalio.net.adb.AdbPayloadMessage") data class AdbPayloadMessage (
    @Serializable (with = MessagePayloadSerializer::class)
    val payload: SerializableEntity
)

/** The payload under the name the Play Next entry's deep link gives it. */
fun AdbPayloadMessage(message: messages.IntentMessage) = AdbPayloadMessage(payload = message)
