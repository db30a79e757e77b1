/*
 * Serializable request holding a message type, an optional call id, the updater intent and
 * optional intent options; every field has a default, so the no-argument constructor builds a
 * complete message.
 */
package app.tvbox.systeminfo

import de.meldalio.net.messaging.MessagePayloadType
import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import messages.IntentOptions

/**
 * The class serial name is what identifies this type when it is encoded polymorphically.
 */
@Serializable
@SerialName("de.meldalio.app.tv.pages.settings.subviews.tvbox.UpdaterIntentMessage")
data class UpdaterIntentMessage(
    // Always written and required when reading, despite the default
    @Required
    @SerialName("\$type")
    val type: MessagePayloadType = MessagePayloadType.services_route_startintent,
    @SerialName("\$callId")
    val callId: String? = null,
    val intent: UpdaterManualIntent = UpdaterManualIntent(),
    val options: IntentOptions? = null
)
