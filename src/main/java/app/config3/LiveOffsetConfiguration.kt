/*
 * Holds optional live offset values and playback speed bounds, decoded with kotlinx.serialization.
 */
package app.config3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so any missing key decodes as null.
 */
@Serializable
@SerialName("de.meldalio.tv.configuration.model.frontend.LiveOffsetConfiguration")
data class LiveOffsetConfiguration(
    val targetLiveOffsetMs: Long? = null,
    val minLiveOffsetMs: Long? = null,
    val maxLiveOffsetMs: Long? = null,
    val minPlaybackSpeed: Float? = null,
    val maxPlaybackSpeed: Float? = null
)
