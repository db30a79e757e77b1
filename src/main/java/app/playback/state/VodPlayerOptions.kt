package app.playback.state

import de.meldalio.tv.vod.model.VoDVideoQuality
import player.Track

/**
 * The available lists default to null, which callers can tell apart from an empty list. The player
 * service reads the fields, the page's helpers the getters (the fields' JVM getters keep the fields' names).
 */
data class VodPlayerOptions(
    @get:JvmName("selectedVideoQuality") val selectedVideoQuality: VoDVideoQuality = VoDVideoQuality.SD,

    @get:JvmName("availableVideoQualities") val availableVideoQualities: List<VoDVideoQuality>? = null,

    @get:JvmName("availableAudios") val availableAudios: List<Track>? = null,

    @get:JvmName("availableSubtitles") val availableSubtitles: List<Track>? = null,

    @get:JvmName("availableVideoTracks") val availableVideoTracks: List<Track>? = null,

    @get:JvmName("lastSelectedNonDescriptionAudio") val lastSelectedNonDescriptionAudio: Track? = null,

    @get:JvmName("trickPlayActive") val trickPlayActive: Boolean = false,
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

    /** The option panel's names for the qualities and tracks on offer and the selected quality. */
    val qualities: List<VoDVideoQuality>? get() = availableVideoQualities
    val selectedQuality: VoDVideoQuality get() = selectedVideoQuality
    val audioTracks: List<Track>? get() = availableAudios
    val subtitleTracks: List<Track>? get() = availableSubtitles
    val videoTracks: List<Track>? get() = availableVideoTracks
}
