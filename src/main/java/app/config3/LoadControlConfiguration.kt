/*
 * Carries optional buffering and loading values, decoded and encoded with kotlinx.serialization
 * under a fixed serial name.
 */
package app.config3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.configuration.model.frontend.LoadControlConfiguration")
public data class LoadControlConfiguration(
    val minBufferMs: Int? = null,
    val maxBufferMs: Int? = null,
    val bufferForPlaybackMs: Int? = null,
    val bufferForPlaybackAfterRebufferMs: Int? = null,
    val backBufferDurationMs: Int? = null,
    val retainBackBufferFromKeyframe: Boolean? = null,
    val prioritizeTimeOverSizeThresholds: Boolean? = null,
    val targetBufferBytes: Int? = null,
) {
    public companion object
}
