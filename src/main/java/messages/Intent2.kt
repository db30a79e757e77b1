package messages

import app.messaging.serialization.IntentPayloadSerializer
import kotlinx.serialization.Serializable

/**
 * Every Intent2 value goes through IntentPayloadSerializer rather than default polymorphic
 * handling.
 */
@Serializable(with = IntentPayloadSerializer::class)
interface Intent2 {
}
