package de.meldalio.android.compose.ui.templates.searchResultPage

import J.Z0_2
import J.f0_2

internal object SearchInputIndexState: () -> f0_2<Int> {
    /**
     * Starts at the ordinal of SearchInput, so reordering the sections enum changes this start
     * index.
     */
    override fun invoke(): f0_2<Int> = Z0_2.i(SearchResultPage.Constants.SearchResultPageSections.SearchInput.ordinal)
}
