/*
 * Serializable settings intent with an optional target string, null by default, and its own
 * default pathname type.
 */
package de.meldalio.net.messaging.messages

import kotlinx.serialization.Serializable
import messages.Intent2

@Serializable
data class IntentSettingsGarbeLor(
    override val pathname: IntentPayloadType = IntentPayloadType.appcore_settingsmagentatv,
    val target: String? = null,
) : Intent2 {
    companion object
}
