/*
 * Loads the logical channel for the constructor's service id. If the loaded channel carries that
 * same id, it restarts it directly with the guid; otherwise it applies the loaded result with the
 * current intent's launch source.
 */
package app.playback.state

import de.meldalio.android.compose.intents.LiveTVPlayerPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.tv.pages.player.PlayerLtvService
import compose.router.RouteScope

/**
 * Loads the channel for [serviceId]; restarts it directly when the loaded channel matches,
 * otherwise applies the loaded result.
 */
class LiveTvSwitchChannelAction(
    private val service: PlayerLtvService,
    private val serviceId: String,
    private val guid: String,
    private val routeScope: RouteScope<MainRouterIntent, LiveTVPlayerPageIntent>,
) {
    suspend fun run() {
        val logicalChannel = service.loadLogicalChannel(serviceId = serviceId)
        when {
            // A null channel compares as null, which never equals the non-null serviceId, so it
            // goes to the else branch.
            logicalChannel?.serviceId == serviceId -> service.directInstantRestart(logicalChannel, guid)
            else -> service.applyLogicalChannel(
                logicalChannel = logicalChannel,
                launchSource = routeScope.location.currentIntent().launchSource
            )
        }
    }
}
