package playback

import app.playback.state.TrickPlayData
import de.meldalio.android.compose.ui.molecules.PlayerHandleState
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/**
 * Counts the user's activity during a playback from its trick-play requests: each forward step
 * (skip or fast forward) and each backward step goes to its counter. Restarts, zaps and reloads
 * are not trick play, so their counters are not reached through this stream. Runs until disposed.
 */
@Suppress("UNUSED_PARAMETER")
fun trackUserActivity(
    trickPlay: Observable<TrickPlayData>,
    onInstantRestart: (Int) -> Unit,
    onChannelUp: (Int) -> Unit,
    onChannelDown: (Int) -> Unit,
    onForward: (Int) -> Unit,
    onRewind: (Int) -> Unit,
    onReload: (Int) -> Unit,
): Completable = trickPlay
    .filter { it.isTrickPlayActive() }
    .doOnNext {
        when (it.getTrickPlayMode()) {
            PlayerHandleState.SKIP_FORWARD, PlayerHandleState.FAST_FORWARD -> onForward(1)
            PlayerHandleState.SKIP_BACK, PlayerHandleState.FAST_BACKWARD -> onRewind(1)
            else -> {}
        }
    }
    .ignoreElements()
