/*
 * Launches, in the given scope, a coroutine that calls stopScroll on the scroll state, halting any
 * scroll animation in progress. The event's key is never checked, so every event passed in stops
 * scrolling.
 */
package app.ui.paragraph

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.stopScroll
import keyevent.VirtualKeyEvent

internal class ScrollForwardClickListener(
    private val scope: CoroutineScope,
    private val scrollState: ScrollState,
) : (VirtualKeyEvent) -> Unit {
    override fun invoke(key: VirtualKeyEvent) {
        // Stop any running scroll when the key is released
        val stopScroll: suspend CoroutineScope.() -> Unit = {
            scrollState.stopScroll()
        }
        scope.launch(block = stopScroll)
    }
}
