package de.meldalio.android.compose.ui.templates.searchResultPage

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import app.navigation.layer.ContainerScope
import keyevent.VirtualKeyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Key handler that resets [dismissed] and, if [confirmed] is set, scrolls back to
 * the top and focuses [sectionKey]. Returns whether it handled the event.
 */
internal class DismissConfirmLambda(
    private val dismissed: MutableState<Boolean>,
    private val confirmed: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val scrollState: ScrollState,
    private val container: ContainerScope,
    private val sectionKey: String,
) : (VirtualKeyEvent) -> Boolean {
    override fun invoke(it: VirtualKeyEvent): Boolean {
        // dismissed is cleared whether or not confirmed is set.
        dismissed.value = false
        if (confirmed.value) {
            // scrollTo suspends, so focus moves to sectionKey only after the scroll reaches the
            // top.
            scope.launch {
                scrollState.scrollTo(0)
                container.focus(sectionKey)
            }
            // This reports handled at once, before the launched scroll finishes.
            return true
        }
        return false
    }
}
