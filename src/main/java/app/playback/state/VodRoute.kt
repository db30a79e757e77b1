package app.playback.state

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lane.TextComposables.StringText as Text
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.VodPlayerPageIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.ui.molecules.Miniplayer
import de.meldalio.android.compose.ui.molecules.MiniplayerItems

/**
 * The VOD player page, drawn by [PlayerRoutes.vodRoute] for a [VodPlayerPageIntent]: binds the page to the VOD service
 * PlayerModule provides and plays the intent's player url (as PlayerDisposableEffect starts it), shows the title and
 * the progress; LEFT/RIGHT and FBWD/FFWD seek ([SeekKeyHandler]), OK and PLAY/PAUSE toggle ([StopPlaybackAction]),
 * BACK leaves: the position is bookmarked, then the player is released.
 */
object VodRoute {
    private val seekKeys = listOf(KeyCodeConfig.LEFT_KEY, KeyCodeConfig.RIGHT_KEY, KeyCodeConfig.FBWD_KEY, KeyCodeConfig.FFWD_KEY)

    @Composable
    fun Content(routeScope: RouteScope<MainRouterIntent, VodPlayerPageIntent>) {
        val service = getPlayerVodServiceLocal().current
        val title = remember { mutableStateOf<String?>(null) }
        DisposableEffect(routeScope.location) {
            val release = service.attachUiFunctions(PlayerPageUiFunctions())
            service.setPlayerEnabled(true)
            val metadata = service.getUpdateMaxiPlayerVodMetadataSubject().subscribe { title.value = it.playerContent.metadata.title }
            val intent = routeScope.location.intent
            service.playVod(intent.url, playWhenReady = true, correlationId = null, playbackLaunchReason = intent.playbackLaunchReason)
            onDispose {
                metadata.dispose()
                release()
                service.reportPlaybackStatus(true)
                service.setPlayerEnabled(false)
                service.releasePlayer()
            }
        }
        val progress = service.getProgressbarData().value
        val seek = remember(service) { SeekKeyHandler(service) }
        LayerScope.Key(KeyFilter(seekKeys)) { seek(it); true }
        LayerScope.Key(KeyFilter(listOf(KeyCodeConfig.OK_KEY, KeyCodeConfig.PAUSEPLAY_KEY)), onKey = StopPlaybackAction(service))
        LayerScope.Key(KeyFilter(KeyCodeConfig.BACK_KEY)) { routeScope.history.startIntentAsync(type = BaseIntentType.Backward); true }
        LayerScope.Container(id = "vodPlayerPage") {
            Box(Modifier.fillMaxSize().padding(48.dp)) {
                Column(Modifier.align(Alignment.BottomStart)) {
                    MiniplayerItems.Miniplayer(remember(title.value) { mutableStateOf(MiniplayerItems.MiniplayerItem(title.value ?: "")) }, "vodMiniPlayer")
                    Text("${progress.playerHandleTime ?: progress.starttime} / ${progress.endtime}")
                }
            }
        }
    }
}
