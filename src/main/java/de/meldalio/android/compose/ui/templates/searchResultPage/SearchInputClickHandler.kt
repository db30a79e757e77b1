/*
 * Handles a click on a focus component by first running the page's optional focus-input callback,
 * then launching a coroutine that reveals the search input section.
 */
package de.meldalio.android.compose.ui.templates.searchResultPage

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.navigation.layer.FocusComponent

private class SearchInputClickHandler(
    private val pageData: State<SearchResultPage.SearchResultPageData>,
    private val scope: CoroutineScope,
    private val reveal: suspend (SearchResultPage.Constants.SearchResultPageSections, Offset?, Float) -> Unit,
) : Function1<FocusComponent, Unit> {
    private fun onClick(it: FocusComponent) {
        pageData.value.onFocusInputSearch?.invoke()
        // Launched because reveal suspends and this handler is not a suspend function, so the
        // callback has already run before the reveal starts.
        scope.launch {
            reveal(SearchResultPage.Constants.SearchResultPageSections.SearchInput, null, 0f)
        }
    }

    override fun invoke(component: FocusComponent) = onClick(it = component)
}
