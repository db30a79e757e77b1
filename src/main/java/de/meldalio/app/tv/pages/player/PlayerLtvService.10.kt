package de.meldalio.app.tv.pages.player

import android.content.Context
import app.base.BaseService
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.app.tv.pages.player.timeline.InstantRestartTimeline
import de.meldalio.app.tv.pages.player.timeline.PlaybackTimeline
import de.meldalio.tv.cts.model.Listing
import de.meldalio.util.log.Logger
import app.notification.NotificationModel
import playback.PlayerOptions
import reactive.EventSubject
import app.navigation.ResourceIds
import settings.SettingsStore
import state.ObservableValue
import text.getString
import java.util.Date

class PlayerLtvService(
    private val context: Context,
    private val androidStorage: SettingsStore,
    private val subjectUpdateChannelFavouriteState: EventSubject<Pair<String, Boolean>>,
    private val cleanupOfflineLicensesSubject: EventSubject<Unit>,
    private val playerOptions: PlayerOptions,
    private var activeTimeline: PlaybackTimeline,
    private val currentTimeshiftProgram: ObservableValue<Listing?>
) : BaseService() {

    private var currentState: PlayerServiceTargetState? = null

    /**
     * Returns true when leaving needs no prompt; otherwise the dialog's result decides. The
     * checkbox value is saved into the same settings flag that the branch tests.
     */
    suspend fun isInstantRestartLeaveConfirmed(): Boolean {
        return when {
            (activeTimeline as? InstantRestartTimeline)?.playbackFinished == true -> {
                // A finished instant-restart playback takes precedence over the program's end
                // time.
                when {
                    playerOptions.serviceType.value == TVServiceType.INSTANTRESTART && !androidStorage.getTimeshiftSettings().isInstantRestartLeaveConfirmed() -> onLeaveTimeshiftDialog(
                        getString(context, ResourceIds.instantRestartLeaveTitle),
                        getString(context, ResourceIds.instantRestartLeaveMessage)
                    ) { isChecked ->
                        androidStorage.setTimeshiftSettings { settings ->
                            settings.setInstantRestartLeaveConfirmed(isChecked)
                        }
                    }
                    else -> true
                }
            }
            else -> {
                val timeshiftProgram = currentTimeshiftProgram.value
                val now = Date()
                // A null program, or one whose endTime equals now exactly, matches neither dialog
                // and returns true.
                when {
                    timeshiftProgram != null && timeshiftProgram.endTime > now && playerOptions.serviceType.value == TVServiceType.INSTANTRESTART && !androidStorage.getTimeshiftSettings().isInstantRestartWarningConfirmed() -> onLeaveTimeshiftDialog(
                        getString(context, ResourceIds.instantRestartWarningTitle),
                        getString(context, ResourceIds.instantRestartWarningMessage)
                    ) { isChecked ->
                        androidStorage.setTimeshiftSettings { settings ->
                            settings.setInstantRestartWarningConfirmed(isChecked)
                        }
                    }
                    timeshiftProgram != null && timeshiftProgram.endTime < now && playerOptions.serviceType.value == TVServiceType.INSTANTRESTART && !androidStorage.getTimeshiftSettings().isInstantRestartExpiredConfirmed() -> onLeaveTimeshiftDialog(
                        getString(context, ResourceIds.instantRestartExpiredTitle),
                        getString(context, ResourceIds.instantRestartExpiredMessage)
                    ) { isChecked ->
                        androidStorage.setTimeshiftSettings { settings ->
                            settings.setInstantRestartExpiredConfirmed(isChecked)
                        }
                    }
                    else -> true
                }
            }
        }
    }

    /**
     * While currentState is null, only a change to Stopped drives the player; Started or Resumed
     * are just recorded.
     */
    fun onTargetStateChanged(newState: PlayerServiceTargetState) {
        if (newState != currentState && playerOptions.serviceType.value != TVServiceType.NONE) {
            Logger.debug(Companion.logTag) { "HDCP HANDLING: change player state from $currentState to $newState" }
            when {
                // Taken from any previous state, including null.
                newState == PlayerServiceTargetState.Stopped -> {
                    pausePlayer()
                    stopPlayer()
                    getPlayerComponent().stop()
                }
                newState == PlayerServiceTargetState.Started && currentState == PlayerServiceTargetState.Stopped -> {
                    pausePlayer()
                    startPlayer()
                }
                newState == PlayerServiceTargetState.Started && currentState == PlayerServiceTargetState.Resumed -> {
                    pausePlayer()
                }
                newState == PlayerServiceTargetState.Resumed && currentState == PlayerServiceTargetState.Stopped -> {
                    resumePlayer()
                    startPlayer()
                }
                newState == PlayerServiceTargetState.Resumed && currentState == PlayerServiceTargetState.Started -> {
                    resumePlayer()
                }
            }
        }
        // Leaving the stopped state triggers the offline license cleanup.
        if (newState != currentState && currentState == PlayerServiceTargetState.Stopped) {
            // Fires even when serviceType is NONE, because this check sits outside the guard
            // above.
            cleanupOfflineLicensesSubject.onNext(Unit)
        }
        // Recorded even when serviceType is NONE, so the next change is compared against a state
        // whose player actions were skipped.
        currentState = newState
    }

    suspend fun checkPlayerReady(): Boolean {
        val p = getPlayerComponent()
        return p.isPlaying()
    }

    suspend fun isTimeshiftRestartConfirmed(): Boolean {
        return when {
            (playerOptions.serviceType.value == TVServiceType.TIMESHIFT && (Date().time - activeTimeline.playerTimeline.timeMs - playerOptions.position > DefaultTimeout.timeoutMs) && !androidStorage.getTimeshiftSettings().isTimeshiftRestartConfirmed()) -> onLeaveTimeshiftDialog(
                getString(context, ResourceIds.timeshiftRestartTitle),
                getString(context, ResourceIds.timeshiftRestartMessage)
            ) { isChecked ->
                androidStorage.setTimeshiftSettings { settings ->
                    settings.setTimeshiftRestartConfirmed(isChecked)
                }
            }
            else -> true
        }
    }

    fun showInfoNotification() {
        getPlaybackComponent().observe(NotificationModel(getString(context, ResourceIds.infoNotificationMessage), NotificationType.Info)).subscribe()
    }

    fun setChannelFavourite(id: String) {
        // Only ever marks the channel as favourite, because the pair always carries true.
        subjectUpdateChannelFavouriteState.onNext(id to true)
    }

    companion object
}
