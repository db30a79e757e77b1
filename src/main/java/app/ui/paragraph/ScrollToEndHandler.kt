package app.ui.paragraph

import F5.VirtualKeyEvent
import Me.CoroutineScope
import Me.launch
import w.ScrollState

/**
 * Launches the suspending scroll so the key callback itself never suspends.
 */
private class ScrollParagraphToEndOnKeyHandler(
    private val scope: CoroutineScope,
    private val state: ScrollState
) : (VirtualKeyEvent) -> Unit {

    override fun invoke(it: VirtualKeyEvent) {
        scope.launch {
            ScrollToEndSuspend(state = state)
        }
    }
}
