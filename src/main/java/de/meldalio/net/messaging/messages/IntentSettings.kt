/*
 * Serializable intent payload that holds only its pathname, which defaults to the settings type.
 */
package de.meldalio.net.messaging.messages

import kotlinx.serialization.Serializable
import messages.Intent2

@Serializable
data class IntentSettings(
    override val pathname: IntentPayloadType = IntentPayloadType.appcore_settings,
) : Intent2 {
    companion object
}
