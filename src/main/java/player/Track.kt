package player

import de.meldalio.android.compose.player.AudioFormat
import de.meldalio.android.compose.player.TrackType

/**
 * Description defaults to an empty string but may still be null.
 */
data class Track(
    val type: TrackType,
    val groupId: Int,
    val trackId: Int,
    val description: String? = "",
    val selected: Boolean = false,
    val languageCode: String? = null,
    val audioType: AudioFormat? = null,
    val isAudioDescription: Boolean = false
) {
    // The names the player pages read the same fields under.
    val groupIndex: Int get() = groupId
    val trackIndex: Int get() = trackId
    val isSelected: Boolean get() = selected
    /** buildTrackOptions skips the groups the device can't play, so every listed track is supported. */
    val isSupported: Boolean get() = true
    val language: String? get() = languageCode
    val audioFormat: AudioFormat? get() = audioType
}
