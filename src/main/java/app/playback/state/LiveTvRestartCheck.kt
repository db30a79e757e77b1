/*
 * Guards a playback start. In timeshift or instant restart mode it first asks the service for
 * confirmation. Only if the answer is yes does it start playback for the constructor's contentId
 * and publish a visible mini player with playback not active.
 */
package app.playback.state

import de.meldalio.android.compose.intents.LiveTVPlayerPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.app.tv.pages.player.PlayerLtvService
import app.player.ui.PlayerPageStates
import compose.router.RouteScope
import io.reactivex.rxjava3.subjects.BehaviorSubject as BehaviorSubject2

/**
 * Asks for confirmation when leaving timeshift or instant restart, then starts playback
 * and shows the mini player.
 */
class LiveTvRestartCheck(
    private val service: PlayerLtvService,
    private val contentId: String,
    private val routeScope: RouteScope<MainRouterIntent, LiveTVPlayerPageIntent>,
    private val miniState: BehaviorSubject2<PlayerPageStates.MiniPlayerVisibilityState>
) {
    suspend fun run() {
        // Any other service type, including PVR, continues without asking.
        val shouldContinue = when (service.playerOptions.serviceType.value) {
            TVServiceType.TIMESHIFT -> service.isTimeshiftRestartConfirmed()
            TVServiceType.INSTANTRESTART -> service.isInstantRestartLeaveConfirmed()
            else -> true
        }
        // On refusal nothing is started, and the mini player state is left unchanged.
        if (!shouldContinue) return

        val currentIntent = routeScope.location.currentIntent()
        service.startPlaybackFor(
            logicalChannelId = contentId,
            launchReason = currentIntent.playbackLaunchReason
        )
        miniState.onNext(
            PlayerPageStates.MiniPlayerVisibilityState(
                visible = true,
                playbackActive = false
            )
        )
    }
}
