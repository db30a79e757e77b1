package de.meldalio.android.compose.ui.templates.searchResultPage

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Dp
import app.badge.EditableTextState
import app.lane.PositionTracker
import app.list.ListSelectionState
import app.navigation.layer.ContainerScope
import app.channel.ui.TextOptionItem
import app.recordinglist.FlashingPill
import app.recordinglist.Singletons
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.android.compose.ui.templates.searchResultPage.SearchResultPage.Constants.SearchResultPageSections
import fenvelor.FenveLor
import kotlinx.coroutines.CoroutineScope

/**
 * The animated values of the search result page: the opacity of the lane preview and stage image,
 * that of the search input, and the padding of the scrolled column. Read at draw time.
 */
data class SearchResultPageAnimations(
    val lanePreviewOpacity: State<Float>,
    val searchInputOpacity: State<Float>,
    val scrollableColumnPadding: State<Dp>,
)

/**
 * The top section of the search page: the page's input container
 * ([searchResultContainerContent]: search field, keyboard, history), in the template's call form and
 * order. So the voice hint ([showVoiceSearch]) is the keyboard's hint, and the voice route
 * ([showSearchHistory]) counts as loading: the keyboard does not take the focus first there.
 */
@Composable
internal fun ContainerScope.SearchInputSection(
    textField: EditableTextState,
    animation: SearchResultPageAnimations,
    showVoiceSearch: Boolean,
    searchInputFocused: MutableState<Boolean>,
    searchData: State<SearchResultPage.SearchResultPageData>,
    coroutineScope: CoroutineScope,
    onSectionChange: suspend (SearchResultPageSections, Offset?, Float) -> Unit,
    searchInputFieldId: String,
    keyboardId: String,
    showSearchHistory: Boolean,
    gridSearchHistoryId: String,
    searchHistoryData: State<SearchResultPage.SearchHistoryData>,
    deleteSearchHistoryId: String,
) = searchResultContainerContent(
    textField, animation, showVoiceSearch, searchInputFocused, searchData, coroutineScope, onSectionChange,
    searchInputFieldId, keyboardId, showSearchHistory, gridSearchHistoryId, searchHistoryData, deleteSearchHistoryId,
)(this)

/** The page's animations as the input container fades with them: its alpha is the search input's. */
internal typealias LayerAnimation = SearchResultPageAnimations

internal val LayerAnimation.alpha: Float get() = searchInputOpacity.value

/*
 * The page data under the input container's names: its empty-history message and its keyboard hint
 * (the voice hint), and the history's entries and clear action.
 */
internal val SearchResultPage.SearchUiState.emptyMessageRes: Int? get() = emptyHistoryHint
internal val SearchResultPage.SearchUiState.hintTitle: Int? get() = voiceHintTitle
internal val SearchResultPage.SearchUiState.hintText: Int? get() = voiceHintText

/** The offset kept above the search section as it scrolls into place: none (the section is the page's top). */
internal val SearchResultPage.SearchUiState.scrollOffset: Float get() = 0f

internal val SearchResultPage.HistoryUiState.entries: List<TextOptionItem> get() = items

internal fun SearchResultPage.HistoryUiState.onClear() { onDeleteClick?.invoke() }

/** The search history's entries, a pill each; OK runs the entry's click. */
@Composable
internal fun SearchHistoryEntries(entries: List<TextOptionItem>) = entries.forEachIndexed { index, entry ->
    Singletons.FlashingPill(id = "entry_$index", text = entry.text, disabled = entry.disabled, onClick = entry.onClick)
}

/** A landscape result lane ([LandscapeLaneContent]) in the search results' call form: [padding] its scroll offset and fade distance. */
@Composable
internal fun PositionTracker.LandscapeLane(scrollState: ScrollState, padding: Dp, key: String, index: Int, lane: FenveLor.LaneItem<Tiles.BaseTile<*, *>>, selection: ListSelectionState) =
    LandscapeLaneContent(scrollState, padding, key, index, lane, selection).content(this)

/** A portrait result lane ([PortraitLaneContent]) in the search results' call form. */
@Composable
internal fun PositionTracker.PortraitLane(scrollState: ScrollState, padding: Dp, key: String, index: Int, lane: FenveLor.LaneItem<Tiles.BaseTile<*, *>>, selection: ListSelectionState) =
    PortraitLaneContent(scrollState, padding, key, index, lane, selection).content(this)

/** The lane's item count: its stated number, else its tiles. */
internal val FenveLor.LaneItem<*>.itemCount: Int get() = numItems ?: tiles.size

/**
 * The search page (SearchPage's call form of [T_SearchResultPage]): [backgroundUrl] the stage image,
 * [previewItemUrl] the preview of the focused tile, [resultsList] the search history,
 * [headerImageUrl] the lanes and query, [queryText] the search field, [queryEmpty] whether the page's
 * content shows, [state] the page's scroll, [showMusicIcon] whether the history shows and
 * [isMagentaExpressMusic] whether the voice hint may show.
 */
@Composable
fun SearchResultPage.Companion.render(
    route: String,
    backgroundUrl: State<SearchResultPage.ImageData>,
    previewItemUrl: State<Previews.PreviewState>,
    resultsList: State<SearchResultPage.SearchHistoryData>,
    headerImageUrl: State<SearchResultPage.SearchResultPageData>,
    queryText: EditableTextState,
    queryEmpty: Boolean,
    state: ScrollState,
    showMusicIcon: Boolean,
    isMagentaExpressMusic: Boolean,
) = DefaultSearchResultPage.T_SearchResultPage(route, backgroundUrl, previewItemUrl, resultsList, headerImageUrl, queryText, queryEmpty, state, showMusicIcon, isMagentaExpressMusic)

/**
 * The voice search page (VoiceSearchScreen's call form of [T_VoiceSearchResultPage]): [data] the
 * stage image, [background] the preview, [headerModel] the lanes, [placeholder] whether the content
 * shows, [scrollState] the page's scroll.
 */
@Composable
fun SearchResultPage.Companion.renderVoice(
    identifier: String,
    data: State<SearchResultPage.ImageData>,
    background: State<Previews.PreviewState>,
    headerModel: State<SearchResultPage.SearchResultPageData>,
    placeholder: Boolean,
    scrollState: ScrollState,
) = DefaultSearchResultPage.T_VoiceSearchResultPage(identifier, data, background, headerModel, placeholder, scrollState)

/** The page the entries above render (the template's composables take a SearchResultPage receiver). */
private object DefaultSearchResultPage : SearchResultPage
