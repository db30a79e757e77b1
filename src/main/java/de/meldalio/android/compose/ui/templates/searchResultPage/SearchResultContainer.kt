/*
 * Builds the search page's container content as a composable lambda with a ContainerScope
 * receiver. InputHandlerHost supplies one handler whose text state is shared by the search input
 * and the on-screen keyboard. Focus moves between the input, keyboard, delete button and history
 * list through FocusNeighbors lambdas that return target ids. When focus bounds change inside the
 * group, a coroutine scrolls to the SEARCH section. Keyboard focus is written into
 * isKeyboardFocused, which, with showKeyboardHint and a blank query, decides whether the hint
 * bubble is drawn.
 */
package de.meldalio.android.compose.ui.templates.searchResultPage

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.geometry.Offset
import de.meldalio.android.compose.navigation.NavigationList
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.preview.containerHeight
import de.meldalio.android.testing.TestTags
import de.meldalio.util.log.Logger
import app.navigation.layer.ContainerScope
import app.navigation.layer.focusContainer
import app.navigation.layer.requestFocus
import focus.Focus
import app.navigation.layer.FocusNeighbors
import focus.Group
import hint.Bubble
import hint.KeyboardHint
import iconbutton.IconButton
import iconbutton.Small
import input.InputHandlerHost
import keyboard.Content
import keyboard.Keyboard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import resources.R
import searchfield.Input
import app.keyboard2.SearchField
import searchfield.SearchFieldState
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText as Text
import tv.theme.AppTheme

/**
 * Container content of the search result page: search input, on-screen keyboard and search history,
 * with directional focus navigation between them.
 */
internal fun searchResultContainerContent(
    inputState: SearchFieldState,
    layerAnimation: LayerAnimation,
    showKeyboardHint: Boolean,
    isKeyboardFocused: MutableState<Boolean>,
    searchState: State<SearchResultPage.SearchUiState>,
    coroutineScope: CoroutineScope,
    scrollToSection: suspend (SearchResultPage.Constants.SearchResultPageSections, Offset, Float) -> Unit,
    searchInputId: String,
    keyboardId: String,
    isLoading: Boolean,
    historyListId: String,
    historyState: State<SearchResultPage.HistoryUiState>,
    deleteButtonId: String
): @Composable ContainerScope.() -> Unit = {
    val containerScope = this
    InputHandlerHost(inputState) { inputHandler ->
        Column(
            modifier = Modifier
                .semantics { isTraversalGroup = true }
                .focusContainer()
                .padding(
                    start = AppTheme.spacing.pageStart,
                    top = AppTheme.spacing.pageTop,
                    end = AppTheme.spacing.pageEnd
                )
                .height(containerHeight(Previews.Page))
                .graphicsLayer(remember<GraphicsLayerScope.() -> Unit>(layerAnimation) { { alpha = layerAnimation.alpha } })
        ) {
            // Each change of the focused bounds launches a separate coroutine on the caller's
            // scope. The scroll offset is read from searchState when that coroutine runs.
            Focus.Group(
                onFocusedBoundsChanged = { bounds ->
                    coroutineScope.launch {
                        // The section is always SEARCH here, whichever child inside the group
                        // holds focus.
                        scrollToSection(
                            SearchResultPage.Constants.SearchResultPageSections.SEARCH,
                            bounds,
                            searchState.value.scrollOffset
                        )
                    }
                }
            ) {
                // Focus neighbours are resolved lazily by component id.
                SearchField.Input(
                    id = searchInputId,
                    state = inputHandler.textState,
                    neighbors = FocusNeighbors(
                        left = { null },
                        right = { null },
                        down = remember { { keyboardId } }
                    ),
                    testTag = TestTags.SEARCH_RESULTS_SEARCHINPUT
                )
                // Sizes in this layout are written as halved values, so this spacer is 21.dp high.
                Spacer(Modifier.height(42.dp / 2))
                // The keyboard and history column share a fixed 144.dp row height, so taller
                // history content has to scroll inside the list.
                Row(Modifier.height(288.dp / 2)) {
                    // Initial focus goes to the keyboard only while nothing is loading and the
                    // query is null, empty or whitespace. For example, the query "ab" gives false,
                    // and so does an empty query while isLoading is true.
                    val keyboardFocusable = !isLoading && searchState.value.query.isNullOrBlank()
                    // Left and right yield null instead of an id. Right points to the history list
                    // id even when the empty text is shown in the list's place.
                    val keyboardNeighbors = FocusNeighbors(
                        left = { null },
                        right = remember { { historyListId } },
                        up = remember { { searchInputId } }
                    )
                    // Remembered so the same callback instance is passed on every recomposition.
                    // It records the keyboard's focus state for the hint condition at the end of
                    // this lambda.
                    val onKeyboardFocusChanged = remember { { focused: Boolean -> isKeyboardFocused.value = focused } }
                    // The keyboard edits the same inputHandler.textState as the search field
                    // above. pressedKey tells it which key to highlight.
                    Keyboard.Content(
                        id = keyboardId,
                        highlightedKey = inputHandler.pressedKey,
                        state = inputHandler.textState,
                        onFocusChanged = onKeyboardFocusChanged,
                        initialFocus = keyboardFocusable,
                        neighbors = keyboardNeighbors,
                        onActiveChange = inputHandler.onActiveChange
                    )
                    // The horizontal gap between keyboard and history column comes to 47.5.dp.
                    Spacer(Modifier.width(95.dp / 2))
                    // The history column starts 2.dp lower than the keyboard.
                    Column(Modifier.padding(top = 4.dp / 2)) {
                        // The header row keeps the title and the delete button vertically centred
                        // on one line.
                        Row(
                            modifier = Modifier.padding(bottom = 22.dp / 2),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The history title is limited to one line and ends with an ellipsis
                            // when it is too long.
                            Text(
                                text = stringResource(R.string.search_history_title),
                                modifier = Modifier.padding(end = 18.dp / 2),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = LocalTextStyle.current.merge(AppTheme.typography.subtitle)
                            )
                            // The derived state recomputes only when the entries' emptiness
                            // changes, so the button is disabled exactly while the history is
                            // empty. remember has no keys, so this stays tied to the historyState
                            // instance seen on first composition.
                            val deleteEnabled = remember { derivedStateOf { historyState.value.entries.isNotEmpty() } }
                            // Left goes back to the keyboard and up goes to the search input.
                            // Right yields no id.
                            IconButton.Small(
                                id = deleteButtonId,
                                icon = R.drawable.ic_delete,
                                enabled = deleteEnabled,
                                testTag = TestTags.SEARCH_HISTORY_DELETE_BUTTON,
                                neighbors = FocusNeighbors(
                                    left = remember { { keyboardId } },
                                    right = { null },
                                    up = remember { { searchInputId } }
                                ),
                                onClick = remember<() -> Unit>(historyState, containerScope) {
                                    {
                                        // The remembered click handler is rebuilt when
                                        // historyState or containerScope changes, so onClear is
                                        // taken from the current history state.
                                        historyState.value.onClear()
                                        // Focus moves to the keyboard after clearing. Once the
                                        // entries are empty, the delete button is disabled and the
                                        // list is replaced by the empty text.
                                        containerScope.requestFocus(keyboardId)
                                    }
                                }
                            )
                            // The sink is read into a local so the null check and the call use the
                            // same value.
                            val logSink = Logger.sink
                            // The message string is built only when a sink exists and DEBUG is at
                            // or above the minimum level. The entry runs on every recomposition of
                            // this row.
                            if (logSink != null && Logger.minLevel <= Logger.Level.DEBUG) {
                                logSink(
                                    "T_SearchResultPage",
                                    "isEmpty: " + historyState.value.entries.isEmpty(),
                                    null,
                                    null,
                                    null
                                )
                            }
                        }
                        // With no entries, a message is shown instead of a focusable list. This
                        // leaves the keyboard's right neighbour id without a matching list.
                        if (historyState.value.entries.isEmpty()) {
                            // If emptyMessageRes is null, the default empty-history string is
                            // used. The text may wrap to three lines within 352.5.dp.
                            Text(
                                text = stringResource(searchState.value.emptyMessageRes ?: R.string.search_history_empty),
                                modifier = Modifier
                                    .padding(top = 28.dp / 2)
                                    .width(705.dp / 2),
                                maxLines = 3,
                                style = LocalTextStyle.current.merge(AppTheme.typography.body),
                                testTag = TestTags.SEARCH_HISTORY_EMPTY_TEXT
                            )
                        } else {
                            // This list is the keyboard's right neighbour. Up leads to the delete
                            // button and left leads back to the keyboard.
                            Focus.NavigationList(
                                id = historyListId,
                                isScrollable = true,
                                neighbors = FocusNeighbors(
                                    left = remember { { keyboardId } },
                                    right = { null },
                                    up = remember { { deleteButtonId } }
                                )
                            ) {
                                // Each recomposition passes the current entries from historyState.
                                SearchHistoryEntries(historyState.value.entries)
                            }
                        }
                    }
                }
            }
        }
        // All three conditions must hold: the caller enables the hint, the keyboard has focus, and
        // the query is null, empty or whitespace.
        if (showKeyboardHint && isKeyboardFocused.value && searchState.value.query.isNullOrBlank()) {
            // The bubble is placed 295.dp from the top, using the same start and end page spacing
            // as the column. Its title and text come from searchState.
            KeyboardHint.Bubble(
                modifier = Modifier.padding(
                    start = AppTheme.spacing.pageStart,
                    top = 590.dp / 2,
                    end = AppTheme.spacing.pageEnd
                ),
                title = searchState.value.hintTitle,
                message = searchState.value.hintText
            )
        }
    }
}
