package de.meldalio.android.compose.ui.templates.searchResultPage

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState as f0_2

internal object SearchInputIndexState: () -> f0_2<Int> {
    /**
     * Starts at the ordinal of SearchInput, so reordering the sections enum changes this start
     * index.
     */
    override fun invoke(): f0_2<Int> = mutableStateOf(SearchResultPage.Constants.SearchResultPageSections.SearchInput.ordinal)
}
