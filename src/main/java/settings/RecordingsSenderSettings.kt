/*
 * Stores the recordings sender preferences as a serializable settings model, with sender quality
 * defaulting to HD and promo channels shown by default.
 */
package settings

import de.meldalio.android.compose.storage.SenderQualityEnum

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.android.compose.storage.RecordingsSenderSettings")
data class RecordingsSenderSettings(val senderQualityCts: SenderQualityEnum = SenderQualityEnum.HD,
                                    val showPromoChannels: Boolean = true) : SettingsModel {

    companion object {
        const val serialVersion: Int = 0
    }
}
