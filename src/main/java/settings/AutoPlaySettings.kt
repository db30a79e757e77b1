package settings

import kotlinx.serialization.Serializable

/**
 * The players' auto play: when an episode ends, the next one starts (PlaybackFinishedDataVod carries it). AndroidStorage
 * makes it of the settings' next-episode switch (MyGarbeLorSettings.playNextEpisodeEnabled).
 */
@Serializable
data class AutoPlaySettings(val enabled: Boolean = true) : SettingsModel
