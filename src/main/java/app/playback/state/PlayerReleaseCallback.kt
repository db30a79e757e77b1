package app.playback.state

import androidx.compose.runtime.DisposableEffectResult
import de.meldalio.android.compose.intents.LiveTVPlayerPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.app.tv.pages.player.PlayerLtvService
import compose.router.RouteScope
import compose.router.Location
import de.meldalio.android.compose.intents.ContentIdType

/**
 * Stops and releases the player on dispose; also resets it for PVR playback while the route is in PVR.
 */
class PlayerReleaseCallback(
    private val callback: () -> Unit,
    private val service: PlayerLtvService,
    private val routeScope: RouteScope<MainRouterIntent, LiveTVPlayerPageIntent>,
) : DisposableEffectResult {
    override fun dispose() {
        // The callback runs first, before playback is disabled and the player is released.
        callback()
        service.setPlaybackEnabled(false)
        service.resetPlayerState()
        service.releasePlayer()
        // serviceType and route history are read after the release calls have run.
        if (service.playerOptions.serviceType.value == TVServiceType.PVR &&
            routeScope.history.current().isInPvr()
        ) {
            // Extra reset happens only for PVR playback while the route is still in PVR.
            service.resetPlayer()
        }
    }
}

/** The route shows a recording: a live player page opened for a recording id. */
fun Location<MainRouterIntent>.isInPvr(): Boolean = (intent as? LiveTVPlayerPageIntent)?.contentIdType == ContentIdType.RECORDING_ID
