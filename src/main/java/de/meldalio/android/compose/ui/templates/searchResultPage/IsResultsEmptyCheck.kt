/*
 * Returns true when the history state holds no items, reading the state afresh on each call.
 */
package de.meldalio.android.compose.ui.templates.searchResultPage

import androidx.compose.runtime.State

private class IsResultsEmptyCheck(private val historyData: State<SearchResultPage.SearchHistoryData>) : Function0<Boolean> {
    override fun invoke() = historyData.value.items.isEmpty()
}
