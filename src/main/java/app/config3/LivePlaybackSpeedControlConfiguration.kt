/*
 * Carries optional tuning values for live playback speed control, decoded and encoded with
 * kotlinx.serialization.
 */
package app.config3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.configuration.model.frontend.LivePlaybackSpeedControlConfiguration")
public data class LivePlaybackSpeedControlConfiguration(
    val fallbackMaxPlaybackSpeed: Float? = null,
    val fallbackMinPlaybackSpeed: Float? = null,
    val maxLiveOffsetErrorMsForUnitSpeed: Long? = null,
    val minPossibleLiveOffsetSmoothingFactor: Float? = null,
    val minUpdateIntervalMs: Long? = null,
    val proportionalControlFactor: Float? = null,
    val targetLiveOffsetIncrementOnRebufferMs: Long? = null,
) {
    public companion object
}
