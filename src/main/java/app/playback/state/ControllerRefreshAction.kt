/*
 * Key action that ignores which key was pressed and calls the page model's info handler.
 */
package app.playback.state

import keyevent.VirtualKeyEvent

class ControllerRefreshAction(private val model: PlayerLtvPageModel) : (VirtualKeyEvent) -> Unit {

    override fun invoke(keyEvent: VirtualKeyEvent) {
        model.onInfoPressed()
    }
}
