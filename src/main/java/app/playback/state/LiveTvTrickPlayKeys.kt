package app.playback.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.android.compose.ui.molecules.PlayerHandleState
import de.meldalio.app.tv.pages.player.PlayerLtvService
import kotlin.time.Duration.Companion.milliseconds

/**
 * The live page's trick play keys, bound as PlayerVodPage.buildControls binds the VOD page's: the fast play keys skip on
 * a press ([SeekForwardKeyHandler]) and fast play while held ([SeekDirectionHandler]), which stops as they are let go; the
 * skip keys skip ([ConsumedKeyHandler]); the play and pause keys pause into time shift and play on; the live key returns
 * to the live edge ([backToLiveTvAction]); the restart key ([PlayerRestartAction]) restarts the programme (again).
 */
@Composable
internal fun LiveTvTrickPlayKeys(service: PlayerLtvService) {
    LiveTvSeekKeys(service, KeyFilter(listOf(KeyCodeConfig.FBWD_KEY, KeyCodeConfig.FFWD_KEY)))
    LayerScope.Key(KeyFilter(listOf(KeyCodeConfig.SKIP_FFWD_KEY, KeyCodeConfig.SKIP_FBWD_KEY)), null, ConsumedKeyHandler(SeekForwardKeyHandler(service)))
    LayerScope.Key(KeyFilter(KeyCodeConfig.PAUSEPLAY_KEY)) { service.pausePlay(); true }
    LayerScope.Key(KeyFilter(KeyCodeConfig.PLAY_KEY)) { service.resumePlayback(showUI = true); true }
    LayerScope.Key(KeyFilter(KeyCodeConfig.PAUSE_KEY)) { service.pausePlayback(showUI = true); true }
    val backToLive = remember(service) { backToLiveTvAction(service) }
    LayerScope.Key(KeyFilter(KeyCodeConfig.LIVE_KEY)) { backToLive(); true }
    LayerScope.Key(KeyFilter(KeyCodeConfig.MTV_INSTANT_RESTART_KEY), null, ConsumedKeyHandler {
        PlayerRestartAction(service)(it)
        if (service.playerOptions.serviceType.value == TVServiceType.INSTANTRESTART) service.restartInstantRestart() else service.instantRestart(false)
    })
}

/** The arrows' share of the trick play keys (LEFT/RIGHT): on the live page's keys and on the maxi player's progress bar. */
@Composable
internal fun LiveTvSeekKeys(service: PlayerLtvService, filter: KeyFilter = KeyFilter(listOf(KeyCodeConfig.LEFT_KEY, KeyCodeConfig.RIGHT_KEY))) =
    LayerScope.KeyWithLongPress(
        filter, SeekForwardKeyHandler(service), SeekDirectionHandler(service),
        { if (service.playerHandleState.value in PlayerHandleState.fastPlayStates) service.emitTrickPlayState() }, repeatDelay = 300.milliseconds,
    )

/** Keys that the maxi player's progress bar binds besides its own (the live page's seek keys); none by default. */
internal val LocalProgressbarKeys = compositionLocalOf<@Composable () -> Unit> { {} }
