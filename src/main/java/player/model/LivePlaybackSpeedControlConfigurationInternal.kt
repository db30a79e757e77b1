package player.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Internal live playback speed control configuration.
 *
 * @property fallbackMaxPlaybackSpeed The fallback maximal playback speed for live playback speed adjustment.
 * @property fallbackMinPlaybackSpeed The fallback minimal playback speed for live playback speed adjustment.
 * @property maxLiveOffsetErrorMsForUnitSpeed The maximum live offset error, in milliseconds, for unit speed.
 * @property minPossibleLiveOffsetSmoothingFactor The smallest possible live offset smoothing factor.
 * @property minUpdateIntervalMs The minimum interval, in milliseconds, between two speed updates.
 * @property proportionalControlFactor The proportional control factor.
 * @property targetLiveOffsetIncrementOnRebufferMs The target live offset increment, in milliseconds, on rebuffer.
 */
@Serializable
@SerialName("de.meldalio.android.compose.player.model.LivePlaybackSpeedControlConfigurationInternal")
data class LivePlaybackSpeedControlConfigurationInternal(
    val fallbackMaxPlaybackSpeed: Float? = null,
    val fallbackMinPlaybackSpeed: Float? = null,
    val maxLiveOffsetErrorMsForUnitSpeed: Long? = null,
    val minPossibleLiveOffsetSmoothingFactor: Float? = null,
    val minUpdateIntervalMs: Long? = null,
    val proportionalControlFactor: Float? = null,
    val targetLiveOffsetIncrementOnRebufferMs: Long? = null,
) {
    /**
     * Every field is nullable and defaults to null, so Default equals
     * LivePlaybackSpeedControlConfigurationInternal(), and a comparison with Default holds only
     * when none of the seven values was given. All properties are read-only vals, so the one
     * Default instance can be shared, and changed values come from copy().
     */
    companion object {
        /**
         * Default instance without any assigned values
         */
        val Default = LivePlaybackSpeedControlConfigurationInternal()
    }
}
