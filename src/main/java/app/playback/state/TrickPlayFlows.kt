/*
 * Turns a stream of trick-play requests into timer streams that call the page's callbacks. Fast
 * play repeats a seek step that grows over time. A skip jumps once and stops trick play after 1.5
 * s. Idle states update the progress bar every second. Each request that passes the change filter
 * makes switchMap drop the previous timer. createTrickPlayFlow adds shared active and wasPlaying
 * state, so the first start saves the playing flag and the stop restores it and then seeks.
 */
package app.playback.state

import io.reactivex.rxjava3.core.Observable
import de.meldalio.android.compose.ui.molecules.PlayerHandleState
import java.util.concurrent.TimeUnit
import kotlin.math.min

fun Observable<TrickPlayData>.trickPlayFlow(
    onStartFastPlay: (PlayerHandleState) -> Unit,
    onStopFastPlay: () -> Unit,
    onSkip: (Long, PlayerHandleState) -> Unit,
    onStopTrickPlay: () -> Unit,
    onUpdateProgressbarTrickPlay: (Long, PlayerHandleState, Boolean) -> Unit,
    onUpdateProgressbar: () -> Unit,
): Observable<Long> {
    // startWithItem comes after the filter, so an inactive DEFAULT request is always handled first
    // and starts the progress ticks before any real request arrives.
    return this
        .distinctUntilChanged(TrickPlayChangeFilter)
        .startWithItem(TrickPlayData())
        .switchMap { trickPlayData ->
            val isTrickPlayActive = trickPlayData.isTrickPlayActive()
            val mode = trickPlayData.getTrickPlayMode()
            val autoStop = trickPlayData.isAutoStop()

            if (isTrickPlayActive && PlayerHandleState.fastPlayStates.contains(mode)) {
                onStartFastPlay(mode)
                // The outer interval emits 0, 1, 2 and so on every 2 s. Each value restarts an
                // inner 300 ms interval that repeats the current step.
                Observable.interval(0L, TrickPlayTimings.getFirstDelaySeconds(), TimeUnit.SECONDS)
                    .switchMap { countdown ->
                        Observable.interval(0L, 300L, TimeUnit.MILLISECONDS)
                            .doOnNext {
                                // With the 60000 ms short seek and a multiplier of 3, the steps
                                // run as follows. Countdown 0 gives 60000. Countdown 1 gives
                                // 180000. Countdown 2 gives 360000, and every later value is
                                // capped at the 360000 long seek.
                                val speed = when (countdown) {
                                    0L -> TrickPlayTimings.getShortSeekMs()
                                    else -> min(
                                        countdown * TrickPlayTimings.getSeekMultiplier() * TrickPlayTimings.getShortSeekMs(),
                                        TrickPlayTimings.getLongSeekMs(),
                                    )
                                }
                                onUpdateProgressbarTrickPlay(speed, mode, autoStop)
                            }
                    }
            } else if (!isTrickPlayActive && PlayerHandleState.trickplayStates.contains(mode)) {
                onStopFastPlay()
                onStopTrickPlay()
                // The first progress tick comes one second after trick play stops.
                Observable.interval(1L, TimeUnit.SECONDS)
                    .doOnNext { onUpdateProgressbar() }
            } else if (isTrickPlayActive && PlayerHandleState.skipStates.contains(mode)) {
                // SKIP_BACK gives -10000 ms, and every other skip state gives +10000 ms.
                val adjuster = when (mode) {
                    PlayerHandleState.SKIP_BACK -> TrickPlayTimings.getSkipBackMs()
                    else -> TrickPlayTimings.getSkipForwardMs()
                }
                onSkip(adjuster, mode)
                // A further skip within 1.5 s passes the filter, replaces this timer and pushes
                // the stop back. Two quick forward skips therefore move the timeline 20000 ms and
                // stop once.
                Observable.timer(1500L, TimeUnit.MILLISECONDS)
                    .switchMap {
                        onStopTrickPlay()
                        Observable.interval(1L, TimeUnit.SECONDS)
                            .doOnNext { onUpdateProgressbar() }
                    }
            } else if (!isTrickPlayActive && mode == PlayerHandleState.DEFAULT) {
                Observable.interval(1L, TimeUnit.SECONDS)
                    .doOnNext { onUpdateProgressbar() }
            } else {
                // Any other combination emits nothing. It still ends the previous request's timer.
                Observable.never()
            }
        }
}

/**
 * The VOD player's trick play over [trickPlayFlow]: each fast-play or skip step goes to [onTrickPlayStep]
 * (speed or skip in ms, mode, auto stop), which moves the page's timeline; while trick play runs the
 * page counts as not playing (its progress ticks stop) and its handle shows the mode. When trick play
 * stops, the playing flag it had is restored and [seekTo] runs (the page seeks the player to its
 * moved timeline). Between trick plays each second's tick runs [onUpdateProgressbar] (the live player's progress bar).
 */
fun createTrickPlayFlow(
    trickPlay: Observable<TrickPlayData>,
    onTrickPlayStep: (Long, PlayerHandleState, Boolean) -> Unit,
    seekTo: () -> Unit,
    setTrickPlayActive: (Boolean) -> Unit,
    setPlayerHandleState: (PlayerHandleState) -> Unit,
    isPlaying: () -> Boolean,
    setPlaying: (Boolean) -> Unit,
    onUpdateProgressbar: () -> Unit = {},
): Observable<Long> {
    // active guards against repeated starts. wasPlaying keeps the playing flag captured at the
    // first start until the matching stop.
    var active = false
    var wasPlaying = false
    // Both fast play and skips call this. Only the first call since the last stop saves the
    // playing flag and pauses; the handle mode updates every time.
    val start = { mode: PlayerHandleState ->
        if (!active) {
            active = true
            wasPlaying = isPlaying()
            setTrickPlayActive(true)
            setPlaying(false)
        }
        setPlayerHandleState(mode)
    }
    // Fast play has nothing of its own to undo, because the stop callback restores everything.
    // Skip steps always pass false as auto stop, whatever the request carried.
    return trickPlay.trickPlayFlow(
        onStartFastPlay = start,
        onStopFastPlay = {},
        onSkip = { skipMs, mode ->
            start(mode)
            onTrickPlayStep(skipMs, mode, false)
        },
        onStopTrickPlay = {
            if (active) {
                // This runs only after a start. For example, playing and then skipping gives
                // playing true, the PLAY handle and a seek. A stop while idle does nothing.
                active = false
                setTrickPlayActive(false)
                setPlaying(wasPlaying)
                setPlayerHandleState(if (wasPlaying) PlayerHandleState.PLAY else PlayerHandleState.PAUSE)
                seekTo()
            }
        },
        onUpdateProgressbarTrickPlay = onTrickPlayStep,
        onUpdateProgressbar = onUpdateProgressbar,
    )
}
