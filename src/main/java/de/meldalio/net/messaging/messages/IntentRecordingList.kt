/*
 * Serializable intent payload with no data besides its pathname, which defaults to the
 * recording-list type.
 */
package de.meldalio.net.messaging.messages

import kotlinx.serialization.Serializable
import messages.Intent2

@Serializable
data class IntentRecordingList(
    override val pathname: IntentPayloadType = IntentPayloadType.appcore_recordinglist,
) : Intent2 {
    companion object
}
