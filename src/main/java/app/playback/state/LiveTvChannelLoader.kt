package app.playback.state

import de.meldalio.android.compose.intents.LiveTVPlayerPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.tv.pages.player.PlayerLtvService
import compose.router.RouteScope

/**
 * Loads the logical channel for the service id of the current live TV intent and applies it.
 */
class LiveTvChannelLoader(
    private val service: PlayerLtvService,
    private val routeScope: RouteScope<MainRouterIntent, LiveTVPlayerPageIntent>
) {
    /**
     * Loads the channel by service id and applies it with the intent's launch source.
     */
    suspend fun run() {
        // The cast throws if the route's current intent is not a LiveTVPlayerPageIntent.
        val currentIntent = routeScope.location.currentIntent() as LiveTVPlayerPageIntent
        // The intent's contentId is used as a service id here; LiveTvProgramLoader passes the same
        // field as a program id.
        val logicalChannel = service.loadLogicalChannel(
            serviceId = currentIntent.contentId
        )
        service.applyLogicalChannel(
            logicalChannel = logicalChannel,
            launchSource = routeScope.location.currentIntent().launchSource
        )
    }
}
