/*
 * Runs the history's optional delete callback, if one is set, then moves container focus to the id
 * given at construction.
 */
package de.meldalio.android.compose.ui.templates.searchResultPage

import androidx.compose.runtime.State
import app.navigation.layer.ContainerScope

private class SearchResultDismissAction(
    private val historyData: State<SearchResultPage.SearchHistoryData>,
    private val containerScope: ContainerScope,
    private val focusTarget: String,
) : Function0<Unit> {
    override fun invoke() {
        historyData.value.onDeleteClick?.let { it() }
        // Focus moves even when no delete callback is set.
        containerScope.focus(id = focusTarget)
    }
}
