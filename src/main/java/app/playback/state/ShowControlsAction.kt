/*
 * Handles a key by first refreshing the mini-player progress on the service, then emitting a state
 * that shows the mini-player with VOD controls and hides the quick menu.
 */
package app.playback.state

import io.reactivex.rxjava3.subjects.Subject
import app.player.ui.PlayerPageStates.MiniPlayerVisibilityState
import de.meldalio.app.tv.pages.player.PlayerVodService
import keyevent.VirtualKeyEvent

class ShowControlsAction(
    private val service: PlayerVodService,
    private val subject: Subject<MiniPlayerVisibilityState>
) : (VirtualKeyEvent) -> Boolean {
    override fun invoke(it: VirtualKeyEvent): Boolean {
        service.updateMiniPlayerProgress()
        subject.onNext(
            MiniPlayerVisibilityState(
                show = true,
                showQuickMenu = false,
                showVodControls = true
            )
        )
        // Returns true for every key, whatever it is.
        return true
    }
}
