/*
 * A factory whose every call creates a new, unshared Compose state holding a section index,
 * starting at SearchInput's ordinal.
 */
package de.meldalio.android.compose.ui.templates.searchResultPage

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState

internal object SearchInputIndexState: () -> MutableState<Int> {
    override fun invoke(): MutableState<Int> = mutableStateOf(SearchResultPage.Constants.SearchResultPageSections.SearchInput.ordinal)
}
