package de.meldalio.android.compose.ui.templates.searchResultPage

import app.channel.ui.TextOptionItem
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import fenvelor.FenveLor

interface SearchResultPage {
    /**
     * This empty companion lets extensions be declared on SearchResultPage.Companion and called as
     * SearchResultPage.x.
     */
    companion object

    object Constants {
        internal enum class SearchResultPageSections {
            SearchInput,
            LandscapeLane,
            PortraitLane;

            companion object {
                /** The result lanes as one section (SearchResultsContent's): they start with the landscape lanes. */
                val LANES = LandscapeLane

                /** The search input's section, as the input container names it. */
                val SEARCH = SearchInput
            }
        }
    }

    data class NoResultsData(
        val title: String,
        val text: String
    )

    data class ImageData(
        val stageBackgroundImageUrl: String? = null,
        val lanePreviewBackgroundImageUrl: String? = null
    )

    /**
     * The defaults give an empty history with no delete callback.
     */
    data class SearchHistoryData(
        val items: List<TextOptionItem> = emptyList(),
        val onDeleteClick: (() -> Unit)? = null
    )

    /**
     * Every field has a default, so SearchResultPageData() is a valid empty page state.
     */
    data class SearchResultPageData(
        val lanes: List<FenveLor.LaneItem<Tiles.BaseTile<*, *>>> = emptyList(),
        val query: String? = null,
        val emptyHistoryHint: Int? = null,
        val voiceHintTitle: Int? = null,
        val voiceHintText: Int? = null,
        val noResults: NoResultsData? = null,
        val onPressSearchKey: (() -> Unit)? = null,
        val onFocusInputSearch: (() -> Unit)? = null
    )

    /** The page's and the history's state under the names the search input container gives them. */
    typealias SearchUiState = SearchResultPageData
    typealias HistoryUiState = SearchHistoryData
}
