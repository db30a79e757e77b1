package settings

import kotlinx.serialization.Serializable

/**
 * Device settings chosen during first-time use: whether a power mode was picked.
 */
@Serializable
data class SystemDevicesSettings(
    val powerModeSelected: Boolean = false,
) : SettingsModel
