package app.playback.state

import de.meldalio.tv.vod.model.VoDVideoQuality
import player.Track

/**
 * The available lists default to null, which callers can tell apart from an empty list.
 */
data class VodPlayerOptions(
    private val selectedVideoQuality: VoDVideoQuality = VoDVideoQuality.SD,

    private val availableVideoQualities: List<VoDVideoQuality>? = null,

    private val availableAudios: List<Track>? = null,

    private val availableSubtitles: List<Track>? = null,

    private val availableVideoTracks: List<Track>? = null,

    private val lastSelectedNonDescriptionAudio: Track? = null,

    private val trickPlayActive: Boolean = false,
) {
    /**
     * Defaults to SD even when no available qualities are set.
     */
    fun getSelectedVideoQuality(): VoDVideoQuality = selectedVideoQuality

    fun getAvailableVideoQualities(): List<VoDVideoQuality>? = availableVideoQualities

    fun getAvailableAudios(): List<Track>? = availableAudios

    fun getAvailableSubtitles(): List<Track>? = availableSubtitles

    fun getAvailableVideoTracks(): List<Track>? = availableVideoTracks

    fun getLastSelectedNonDescriptionAudio(): Track? = lastSelectedNonDescriptionAudio

    fun isTrickPlayActive(): Boolean = trickPlayActive
}
