/*
 * Routes arrow and channel keys by the service's current type. In PVR mode, up or down publishes
 * recording progress and shows the mini player, while channel up or down returns to live TV. Any
 * other type switches content instead. Mini-player state goes to a BehaviorSubject, so new
 * subscribers also get the latest state.
 */
package app.playback.state

import app.player.ui.PlayerPageStates
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.app.tv.pages.player.PlayerLtvService
import keyevent.VirtualKeyEvent
import io.reactivex.rxjava3.subjects.BehaviorSubject as StateSubject

class PvrKeyEventHandler(
    private val service: PlayerLtvService,
    private val subject: StateSubject<PlayerPageStates.MiniPlayerVisibilityState>
) : (VirtualKeyEvent) -> Unit {
    override fun invoke(it: VirtualKeyEvent) {
        // The type is read on each press, so a mode change takes effect from the next key.
        if (service.playerOptions.serviceType.value == TVServiceType.PVR) {
            if (listOf(KeyCodeConfig.UP_KEY, KeyCodeConfig.DOWN_KEY).contains(it.virtualKey)) {
                service.publishNpvrProgress()
                // the fourth state flag keeps its default value
                subject.onNext(
                    PlayerPageStates.MiniPlayerVisibilityState(
                        isVisible = true,
                        isPvrVisible = false,
                        refreshMiniPlayer = true
                    )
                )
            }
            if (listOf(KeyCodeConfig.CHANNEL_UP_KEY, KeyCodeConfig.CHANNEL_DOWN_KEY).contains(it.virtualKey)) {
                service.backToLiveTv(true)
            }
        } else {
            // UP and CHANNEL_UP pass true; every other key, DOWN included, passes false.
            service.switchContent(listOf(KeyCodeConfig.UP_KEY, KeyCodeConfig.CHANNEL_UP_KEY).contains(it.virtualKey))
        }
    }
}
