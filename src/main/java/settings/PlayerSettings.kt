package settings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.android.compose.storage.PlayerSettings")
data class PlayerSettings(val manualVideoProfileSwitchingEnabled: Boolean = false) : SettingsModel {

    companion object {
        const val serialVersion: Int = 0
    }
}
