package app.ui.paragraph

import kotlinx.coroutines.CoroutineScope as M_2
import kotlinx.coroutines.launch
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.stopScroll
import keyevent.VirtualKeyEvent

/**
 * Release listener for the DOWN key, launched so the call can suspend.
 */
internal class ScrollForwardClickListener(
    private val scope: M_2,
    private val scrollState: ScrollState,
) : (VirtualKeyEvent) -> Unit {
    override fun invoke(key: VirtualKeyEvent) {
        // Stop any running scroll when the key is released
        val stopScroll: suspend M_2.() -> Unit = {
            scrollState.stopScroll()
        }
        scope.launch(block = stopScroll)
    }
}
