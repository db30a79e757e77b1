/*
 * A focus-component click handler that returns the page to its top; it ignores the component
 * argument.
 */
package de.meldalio.android.compose.ui.templates.searchResultPage

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.navigation.layer.FocusComponent

/** Scrolls back to the top and clears the flag. */
class ScrollClickHandler(
    private val scope: CoroutineScope,
    private val flag: MutableState<Boolean>,
    private val scrollState: ScrollState
) : (FocusComponent) -> Unit {
    override fun invoke(component: FocusComponent) {
        // The animation runs in scope, so the flag below is cleared at once, before scrolling
        // ends.
        scope.launch { scrollState.animateScrollTo(0) }
        flag.value = false
    }
}
