/*
 * Handles search field edits by rewriting the text into lowercase words with capitalized initials,
 * storing it, and publishing it as the query.
 */
package search

import androidx.compose.ui.text.input.TextFieldValue
import app.badge.EditableTextState

internal class SearchTextChangeAction(
    private val textState: EditableTextState,
    private val model: SearchPageModel
): (TextFieldValue) -> Unit {
    override operator fun invoke(it: TextFieldValue) {
        // Limit the query to 100 characters and capitalize every word
        val input = it.text.lowercase()
        // For example, "hELLO  wORLD" becomes "Hello  World". The empty piece produced by a double
        // space stays empty, so the spacing is kept.
        val text: String = input.take(100).split(
            *arrayOf(" ")
        ).joinToString(
            separator = " ",
            transform = LowerCaseWordCapitalizer
        )

        textState.setValue(it.copy(text = text))
        // The stored value is published, so subscribers see the rewritten text rather than the raw
        // input.
        model.searchQuerySubject.publish(textState.value.text)
    }
}
