package app.playback.state

import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import app.navigation.layer.ContainerScope
import app.navigation.layer.localNavigationService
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

/**
 * An overlay's button or row as its container's area for the focus navigation: as it shows, its container's first
 * element takes the focus (the keys go to the overlay, not the player); as it goes, the focus returns to the element
 * that held it before, where the overlay still holds it.
 */
context(scope: ContainerScope)
internal fun Modifier.focusItem(): Modifier = scope.containerModifier(this).composed {
    val navigation = localNavigationService.current
    DisposableEffect(scope) {
        val before = navigation.getFocusElementId(scope.itemId)
        scope.requestFocus()
        onDispose {
            if (before != null && navigation.getFocusElementId(scope.itemId)?.startsWith(scope.itemId + "::") == true) navigation.focusElement(before)
        }
    }
    Modifier
}
