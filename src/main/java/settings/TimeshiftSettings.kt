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
) : SettingsModel {
    // The flags as the live player page reads and sets them: leaving a finished instant restart, one whose
    // program still runs (it may be restarted again), one whose program has ended, and a time-shift.
    val isInstantRestartLeaveConfirmed: Boolean get() = suppressLeaveInstantRestartPlaybackFinishedConfirmationDialog
    val isInstantRestartWarningConfirmed: Boolean get() = suppressLeaveInstantRestartAgainPossibleConfirmationDialog
    val isInstantRestartExpiredConfirmed: Boolean get() = suppressLeaveInstantRestartAgainNotPossibleConfirmationDialog
    fun isTimeshiftRestartConfirmed(): Boolean = suppressLeaveTimeshiftConfirmationDialog
    fun setInstantRestartLeaveConfirmed(confirmed: Boolean) = copy(suppressLeaveInstantRestartPlaybackFinishedConfirmationDialog = confirmed)
    fun setInstantRestartWarningConfirmed(confirmed: Boolean) = copy(suppressLeaveInstantRestartAgainPossibleConfirmationDialog = confirmed)
    fun setInstantRestartExpiredConfirmed(confirmed: Boolean) = copy(suppressLeaveInstantRestartAgainNotPossibleConfirmationDialog = confirmed)
    fun setTimeshiftRestartConfirmed(confirmed: Boolean) = copy(suppressLeaveTimeshiftConfirmationDialog = confirmed)
}
