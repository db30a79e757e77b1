package app.ui.paragraph

import F5.VirtualKeyEvent
import J.State
import Me.CoroutineScope
import Me.launch
import w.ScrollState

/**
 * Each key event launches its own coroutine so the callback returns at once; scrollTime is read
 * when the animation spec is built.
 */
private class ScrollParagraphOnChannelUpKeyHandler(
    private val scope: CoroutineScope,
    private val state: ScrollState,
    private val scrollDistance: Int,
    private val scrollTime: State<Float>
) : (VirtualKeyEvent) -> Unit {

    override fun invoke(it: VirtualKeyEvent) {
        scope.launch {
            channelUpScrollAnimation(
                state = state,
                key = it,
                scrollDistance = scrollDistance,
                scrollTime = scrollTime
            )
        }
    }
}
