/*
 * Builds key-event callbacks for the VOD player page, each a small lambda bound at creation to a
 * PlayerVodService, a VodPlayerViewModel, a PublishSubject or a plain callback. The factories that
 * return Boolean run their action and then return true in every case. The factories that return
 * Unit only run their action. The reset handlers push default states into subjects whose
 * subscribers on the page update its UI state. The maxi player reset also reaches the shared
 * Animatable through a coroutine scope.
 */
package app.playback.state

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import de.meldalio.app.tv.pages.player.PlayerVodService
import keyevent.VirtualKeyEvent as HardKeyEvent
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.player.ui.PlayerPageStates

/**
 * The key event itself is never read, so each press calls seekForward exactly once.
 */
internal fun seekForwardKeyHandler(service: PlayerVodService): (HardKeyEvent) -> Boolean = {
    service.seekForward()
    true
}

internal fun seekBackwardKeyHandler(service: PlayerVodService): (HardKeyEvent) -> Boolean = {
    service.seekBackward()
    true
}

/**
 * Both delegating factories forward the event unchanged and give no result. consumingKeyHandler
 * wraps the same forwarding in a Boolean result.
 */
internal fun delegatingKeyHandler(onKey: (HardKeyEvent) -> Unit): (HardKeyEvent) -> Unit = {
    onKey(it)
}

internal fun secondDelegatingKeyHandler(onKey: (HardKeyEvent) -> Unit): (HardKeyEvent) -> Unit = {
    onKey(it)
}

internal fun playKeyHandler(service: PlayerVodService): (HardKeyEvent) -> Unit = {
    service.play()
}

internal fun consumingKeyHandler(onKey: (HardKeyEvent) -> Unit): (HardKeyEvent) -> Boolean = {
    onKey(it)
    true
}

internal fun togglePlaybackKeyHandler(service: PlayerVodService): (HardKeyEvent) -> Boolean = {
    service.togglePlayback()
    true
}

internal fun stopKeyHandler(service: PlayerVodService): (HardKeyEvent) -> Boolean = {
    service.stop()
    true
}

/**
 * Emits a default-constructed SeekState. A PublishSubject does not replay, so only subscribers
 * already attached when the key arrives see the reset.
 */
internal fun resetSeekKeyHandler(
    seekStateFlow: PublishSubject<PlayerPageStates.SeekState>
): (HardKeyEvent) -> Boolean = {
    seekStateFlow.onNext(PlayerPageStates.SeekState())
    true
}

// When the maxi player is expanded the animation is stopped and reset, otherwise the default state is emitted.
internal fun resetMaxiPlayerKeyHandler(
    maxiPlayerVisibilityData: MutableState<PlayerPageStates.MaxiPlayerVisibilityState>,
    scope: CoroutineScope,
    maxiPlayerVisibilityFlow: PublishSubject<PlayerPageStates.MaxiPlayerVisibilityState>,
    animatable: Animatable<Float, AnimationVector1D>
): (HardKeyEvent) -> Boolean = {
    if (maxiPlayerVisibilityData.value.isExpanded) {
        // stop and snapTo are suspending calls, so they run in a launched coroutine. The snap
        // target 8f is the same value the page creates the Animatable with.
        scope.launch {
            animatable.stop()
            animatable.snapTo(8f)
        }
    } else {
        // The page's subscriber writes this default into maxiPlayerVisibilityData at once. It
        // writes the default again four seconds later through its debounce.
        maxiPlayerVisibilityFlow.onNext(PlayerPageStates.MaxiPlayerVisibilityState())
    }
    true
}

internal fun closeKeyHandler(service: PlayerVodService): (HardKeyEvent) -> Boolean = {
    service.close()
    true
}

internal fun showTilesKeyHandler(viewModel: VodPlayerViewModel): (HardKeyEvent) -> Unit = {
    viewModel.showTiles()
}

internal fun pauseKeyHandler(service: PlayerVodService): (HardKeyEvent) -> Unit = {
    service.pause()
}

internal fun hideTilesKeyHandler(viewModel: VodPlayerViewModel): (HardKeyEvent) -> Unit = {
    viewModel.hideTiles()
}

internal fun pauseOnKeyHandler(service: PlayerVodService): (HardKeyEvent) -> Unit = {
    service.pause()
}
