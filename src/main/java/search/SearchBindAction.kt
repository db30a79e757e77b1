/*
 * Zero-argument callback that passes its stored search history entry to the bind function.
 */
package search

import app.search.history.SearchHistoryEntry

internal class SearchBindAction(
    private val onBind: (SearchHistoryEntry) -> Unit,
    private val history: SearchHistoryEntry
): () -> Unit {
    override fun invoke() {
        onBind(history)
    }
}
