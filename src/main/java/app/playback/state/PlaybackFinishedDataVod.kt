package app.playback.state

import de.meldalio.tv.vod.model.tvhs.VodFeatureType

/**
 * Container for the last known Data for VoD before Playback finished
 */
data class PlaybackFinishedDataVod(
    val playNextEpisodeEnabled: Boolean,
    val nextEpisodeAvailable: Boolean,
    val featureType: VodFeatureType?,
)
