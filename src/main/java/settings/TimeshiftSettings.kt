package settings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every flag defaults to false, so each confirmation dialog shows until the user suppresses it.
 */
@SerialName("de.meldalio.android.compose.storage.TimeshiftSettings")
@Serializable
data class TimeshiftSettings(
    val suppressLeaveTimeshiftConfirmationDialog: Boolean = false,
    val suppressLeaveInstantRestartPlaybackFinishedConfirmationDialog: Boolean = false,
    val suppressLeaveInstantRestartAgainPossibleConfirmationDialog: Boolean = false,
    val suppressLeaveInstantRestartAgainNotPossibleConfirmationDialog: Boolean = false
) : SettingsModel
