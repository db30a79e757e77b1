/*
 * Describes voice content playback; only playbackType is required when decoding, because the other
 * fields default to null.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.garbelor.androidtv.services.types.VoiceContentInformation")
data class VoiceContentInformation(
    val channelName: String? = null,
    val playbackType: String,
    val instantRestartAllowed: Boolean? = null
)
