package ltv

import app.playback.state.TrickPlayData
import app.playback.state.trickPlayFlow
import de.meldalio.android.compose.ui.molecules.PlayerHandleState
import io.reactivex.rxjava3.core.Observable

/**
 * The live player's trick play over [trickPlayFlow]: [operation] starts fast play, [stopAction] stops it,
 * [progressBarUpdater] takes a skip, [playPauseAction] ends trick play, [trickPlaySeekAction] takes each
 * fast-play step and [blackScreenAction] the progress ticks in between.
 */
fun Observable<TrickPlayData>.handleTrickPlay(
    operation: (PlayerHandleState) -> Unit,
    stopAction: () -> Unit,
    progressBarUpdater: (Long, PlayerHandleState) -> Unit,
    playPauseAction: () -> Unit,
    trickPlaySeekAction: (Long, PlayerHandleState, Boolean) -> Unit,
    blackScreenAction: () -> Unit,
): Observable<Long> = trickPlayFlow(operation, stopAction, progressBarUpdater, playPauseAction, trickPlaySeekAction, blackScreenAction)
