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
)
