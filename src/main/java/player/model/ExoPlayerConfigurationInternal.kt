package player.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import settings.SettingsModel

/**
 * SerialName fixes the stored type name, so moving or renaming this class keeps saved settings
 * readable.
 */
@Serializable
@SerialName("de.meldalio.android.compose.player.model.ExoPlayerConfigurationInternal")
data class ExoPlayerConfigurationInternal(
    val live: ExoPlayerConfigSet = ExoPlayerConfigSet(),
    val vod: ExoPlayerConfigSet = ExoPlayerConfigSet(),
) : SettingsModel {
    companion object {
        val defaultInstance: ExoPlayerConfigurationInternal = ExoPlayerConfigurationInternal()

        /** The configuration that nothing was set to (the local settings left at their defaults). */
        fun notSet(): ExoPlayerConfigurationInternal = defaultInstance
    }
}
