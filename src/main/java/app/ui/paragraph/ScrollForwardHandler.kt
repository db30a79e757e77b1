package app.ui.paragraph

import F5.VirtualKeyEvent
import Me.CoroutineScope
import Me.launch
import w.ScrollState

/**
 * Each key press launches one forward step of delta over durationMillis.
 */
private class ScrollForwardOnKeyHandler(
    private val scope: CoroutineScope,
    private val state: ScrollState,
    private val delta: Float,
    private val durationMillis: Int
) : (VirtualKeyEvent) -> Unit {

    override fun invoke(it: VirtualKeyEvent) {
        scope.launch {
            scrollForwardAnimation(
                state = state,
                delta = delta,
                durationMillis = durationMillis
            )
        }
    }
}
