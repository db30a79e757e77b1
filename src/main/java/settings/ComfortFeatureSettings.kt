/*
 * Serializable comfort preferences with two flags, both true by default; it has no VERSION
 * constant.
 */
package settings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.android.compose.storage.ComfortFeatureSettings")
data class ComfortFeatureSettings(
    val showConfirmationDialog: Boolean = true,
    val askIfPCONExists: Boolean = true
) : SettingsModel
