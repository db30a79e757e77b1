package app.playback.state

import compose.router.RouteScope
import de.meldalio.android.compose.intents.LiveTVPlayerPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.tv.pages.player.PlayerLtvService
import kotlinx.coroutines.CoroutineScope

/**
 * The live page's start for a backend channel number (the intent's default): the channel of the intent's number, else
 * the channel already playing, else the last played one (the first channel when none was).
 */
class PlayCurrentChannelCoroutine(
    private val service: PlayerLtvService,
    private val routeScope: RouteScope<MainRouterIntent, LiveTVPlayerPageIntent>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val intent = routeScope.location.intent
        val number = intent.contentId?.toIntOrNull()
        when {
            number != null -> service.playChannel(service.getLogicalChannelForId(backendChannelNumber = number), launchSource = intent.launchSource)
            service.getCurrentLogicalChannel().value != null -> service.playChannel(service.getCurrentLogicalChannel().value, forcePlay = true)
            else -> service.playLastPlayedChannel()
        }
    }
}
