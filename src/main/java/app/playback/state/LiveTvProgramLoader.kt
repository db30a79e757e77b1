/*
 * Reads the current live TV intent and uses its contentId as a program id to look up the logical
 * channel. It then applies the result with the intent's launch source.
 */
package app.playback.state

import de.meldalio.android.compose.intents.LiveTVPlayerPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.tv.pages.player.PlayerLtvService
import compose.router.RouteScope

/**
 * Loads the logical channel by program id from the current live TV intent and applies it.
 */
class LiveTvProgramLoader(
    private val service: PlayerLtvService,
    private val routeScope: RouteScope<MainRouterIntent, LiveTVPlayerPageIntent>
) {
    suspend fun run() {
        // The cast throws ClassCastException if the current intent is not a
        // LiveTVPlayerPageIntent.
        val currentIntent = routeScope.location.currentIntent() as LiveTVPlayerPageIntent
        val logicalChannel = service.loadLogicalChannel(
            programId = currentIntent.contentId
        )
        service.applyLogicalChannel(
            logicalChannel = logicalChannel,
            launchSource = routeScope.location.currentIntent().launchSource
        )
    }
}
