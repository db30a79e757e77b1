/*
 * Serializable tariff preference with one flag, false by default, plus a VERSION constant.
 */
package settings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.android.compose.storage.BasicTariffSettings")
data class BasicTariffSettings(
    val suppressConfirmationAddRecordingDialog: Boolean = false
) : SettingsModel {

    companion object {
        const val VERSION = 0
    }
}
