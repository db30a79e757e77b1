package settings

import kotlinx.serialization.Serializable

/**
 * The VOD player's auto play: when an episode ends, the next one starts (PlaybackFinishedDataVod carries it).
 */
@Serializable
data class AutoPlaySettings(val enabled: Boolean = true) : SettingsModel
