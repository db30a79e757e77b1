package de.meldalio.android.compose.ui.templates.searchResultPage

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import keyevent.VirtualKeyEvent

/**
 * Key handler that resets [dismissed] and runs the page's search-key action.
 * Returns whether an action was run.
 */
internal class CloseAndRunLambda(
    private val dismissed: MutableState<Boolean>,
    private val pageState: State<SearchResultPage.SearchResultPageData>,
) : (VirtualKeyEvent) -> Boolean {
    override fun invoke(it: VirtualKeyEvent): Boolean {
        dismissed.value = false
        // It returns false when no action is set. dismissed is cleared either way before this
        // check.
        return pageState.value.onPressSearchKey?.let { action -> action() } != null
    }
}
