package settings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.android.compose.storage.PlayerSettings")
data class PlayerSettings(val manualVideoProfileSwitchingEnabled: Boolean = false) : SettingsModel {
    /** The manual video profile switching, as the VOD player's options read it. */
    val videoProfilesEnabled: Boolean get() = manualVideoProfileSwitchingEnabled

    companion object {
        const val serialVersion: Int = 0
    }
}
