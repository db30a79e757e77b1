package player.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Internal live offset configuration.
 *
 * @property targetLiveOffsetMs The target live offset in milliseconds.
 * @property minLiveOffsetMs The minimum allowed live offset in milliseconds.
 * @property maxLiveOffsetMs The maximum allowed live offset in milliseconds.
 * @property minPlaybackSpeed The minimum playback speed to reach the target offset.
 * @property maxPlaybackSpeed The maximum playback speed to reach the target offset.
 */
@Serializable
@SerialName("de.meldalio.android.compose.player.model.LiveOffsetConfigurationInternal")
data class LiveOffsetConfigurationInternal(
    val targetLiveOffsetMs: Long? = null,
    val minLiveOffsetMs: Long? = null,
    val maxLiveOffsetMs: Long? = null,
    val minPlaybackSpeed: Float? = null,
    val maxPlaybackSpeed: Float? = null,
) {
    /**
     * Every property defaults to null, so Default equals any instance built without arguments, and
     * comparing with it shows whether any offset value was set. All properties are vals, so one
     * shared instance can be handed out.
     */
    companion object {
        /**
         * Default instance without any assigned values
         */
        val Default = LiveOffsetConfigurationInternal()
    }
}
