/*
 * Serializable audio and video preferences, where every field has a default.
 */
package settings

import de.meldalio.android.compose.storage.AudioQualityEnum
import de.meldalio.android.compose.storage.SpeechEnum
import de.meldalio.android.compose.storage.SubtitleEnum
import de.meldalio.android.compose.storage.VideoQualityEnum
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps the stored type name independent of this class's package, so moving
 * the class does not change what kotlinx.serialization writes.
 */
@Serializable
@SerialName("de.meldalio.android.compose.storage.AudioVideoSettings")
data class AudioVideoSettings(
    val audioQuality: AudioQualityEnum = AudioQualityEnum.STEREO,
    val videoQuality: VideoQualityEnum = VideoQualityEnum.P1080,
    val audiodescription: Boolean = false,
    val speech: SpeechEnum = SpeechEnum.deu,
    val subtitle: SubtitleEnum = SubtitleEnum.non
) : SettingsModel {
    companion object {
        const val VERSION = 0
    }
}
