/*
 * Serializable intent payload naming a recording by id, with playback off unless startPlayback is
 * true.
 */
package de.meldalio.net.messaging.messages

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable
import messages.Intent2

@Serializable
data class IntentRecording(
    @Required
    override val pathname: IntentPayloadType = IntentPayloadType.appcore_recording,
    val recordingId: String,
    val startPlayback: Boolean = false,
) : Intent2 {
    companion object
}
