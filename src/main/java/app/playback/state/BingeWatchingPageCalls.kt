package app.playback.state

import androidx.compose.ui.Modifier
import app.navigation.layer.ContainerScope
import app.player.ui.PlayerPageStates
import de.meldalio.app.tv.pages.player.PlayerVodService
import io.reactivex.rxjava3.core.Observable

/** Whether the next episode starts by itself (the auto play setting), as the binge-watching overlay asks. */
internal fun PlayerVodService.isAutoPlayEnabled(): Boolean = isAutoPlayEnabledValue()

/** The service's binge-watching state, as the overlay reads it: [stateObservable] emits each change (skip recap, intro, credits). */
internal class BingeWatchingManager(private val service: PlayerVodService) {
    val stateObservable: Observable<PlayerPageStates.BingeWatchingState> get() = service.getBingeWatchingStateChangedSubject()
}

internal val PlayerVodService.bingeWatchingManager: BingeWatchingManager get() = BingeWatchingManager(this)

/** An overlay's button or row as its container's area for the focus navigation. */
context(scope: ContainerScope)
internal fun Modifier.focusItem(): Modifier = scope.containerModifier(this)
