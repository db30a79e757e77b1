/*
 * Builds the search result page and its voice search variant for a key-driven screen. Each entry
 * composable keeps the selected section as a saveable ordinal and drives one transition from it.
 * That transition produces the lane and preview opacity, the search input opacity and the column
 * padding, which are bundled into SearchResultPageAnimations. Each entry also builds an
 * onSectionChange callback that sets the section and scrolls the shared ScrollState. The
 * implementations draw the theme background and the stage image, then, inside a focus container,
 * the search input section (text search only) and the result lanes. rememberSearchLanes puts a
 * lane's focused index back to zero when its item count or id changes.
 */
package de.meldalio.android.compose.ui.templates.searchResultPage

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.configuration.AppContext
import backgroundimage.Background
import backgroundimage.render
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.Global
import de.meldalio.android.compose.ui.background.Backgrounds
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.android.compose.ui.templates.searchResultPage.SearchResultPage.Constants.SearchResultPageSections
import de.meldalio.util.log.Logger
import app.list.ListSelectionState as FocusedIndexState
import app.list.ListSelection
import app.list.FocusedIndexState.rememberFocusedIndex
import focusnavigation.FocusGroup
import focusnavigation.FocusNavigation
import app.navigation.layer.KeyFilter
import focusnavigation.OnKey
import compose.router.ValueHolder
import kotlinx.coroutines.launch
import lanes.Lane
import lanes.laneHeight
import lanes.tileHeight
import easing.standardEasing
import settings.appSettings
import settings.debugSettings
import app.badge.EditableTextState as TextInput
import tv.theme.AppTheme
import app.lane.ScrollableColumn
import app.lane.TVImage
import app.navigation.layer.requestFocus
import fenvelor.FenveLor
import de.meldalio.android.compose.ui.molecules.preview.Render

/**
 * Text search entry point, which opens on the SearchInput section; the ordinal survives
 * configuration changes through rememberSaveable, and every section change animates through the
 * transition below.
 */
@Composable
fun SearchResultPage.T_SearchResultPage(
    id: String,
    imageData: State<SearchResultPage.ImageData>,
    previewData: State<Previews.PreviewState>,
    searchHistoryData: State<SearchResultPage.SearchHistoryData>,
    searchData: State<SearchResultPage.SearchResultPageData>,
    textField: TextInput,
    isVisible: Boolean = true,
    position: ScrollState,
    showSearchHistory: Boolean,
    showVoiceSearch: Boolean
) {
    // Logs a render only when render logging is enabled, a debug sink is installed and the logger
    // level is DEBUG or lower; the same guard appears in each composable here.
    if (AppContext.appSettings.debugSettings.isRenderLogEnabled) {
        val sink = Logger.debugSink
        if (sink != null && Logger.level <= Logger.Level.DEBUG) {
            sink("T_SearchResultPage", "render", null, null, true)
        }
    }

    // Ordinal of the currently selected section, kept across configuration changes
    val selectedSection = rememberSaveable { mutableStateOf(SearchResultPageSections.SearchInput.ordinal) }
    // Created once from the saved ordinal, so after a configuration change the transition starts
    // at the restored section instead of animating in from SearchInput.
    val transitionState = remember { MutableTransitionState(SearchResultPageSections.entries[selectedSection.value]) }
    val transition = updateTransition(transitionState, label = "T_SearchResultPage")
    // Runs again each time the ordinal changes and makes that section the new transition target;
    // onDispose has nothing to undo. Indexing entries with the ordinal relies on it only ever
    // being written from a section's ordinal.
    DisposableEffect(selectedSection.value) {
        transitionState.targetState = SearchResultPageSections.entries[selectedSection.value]
        onDispose { }
    }

    // The lanes, preview and background image are fully visible on either lane section and hidden
    // on SearchInput, fading over 300 ms; going from SearchInput to LandscapeLane takes the
    // opacity from 0 to 1.
    val lanePreviewOpacity = transition.animateFloat(
        transitionSpec = { tween(durationMillis = 300, easing = standardEasing) },
        label = "lanePreviewOpacityAnimation"
    ) { section ->
        when (section) {
            SearchResultPageSections.LandscapeLane, SearchResultPageSections.PortraitLane -> 1f
            SearchResultPageSections.SearchInput -> 0f
        }
    }
    // The exact inverse of lanePreviewOpacity, so while one part fades in, the other fades out
    // over the same 300 ms.
    val searchInputOpacity = transition.animateFloat(
        transitionSpec = { tween(durationMillis = 300, easing = standardEasing) },
        label = "searchInputOpacityAnimation"
    ) { section ->
        when (section) {
            SearchResultPageSections.LandscapeLane, SearchResultPageSections.PortraitLane -> 0f
            SearchResultPageSections.SearchInput -> 1f
        }
    }
    // Landscape lanes and the search input get renderTileSpacing as padding, while PortraitLane
    // gets 0.dp / 2, which is 0 dp, so moving to a portrait lane animates the padding down to
    // nothing.
    val scrollableColumnPadding = transition.animateDp(
        transitionSpec = { tween(durationMillis = 300, easing = standardEasing) },
        label = "scrollableColumnPaddingAnimation"
    ) { section ->
        when (section) {
            SearchResultPageSections.LandscapeLane, SearchResultPageSections.SearchInput -> SearchResultPage.Constants.renderTileSpacing()
            SearchResultPageSections.PortraitLane -> 0.dp / 2
        }
    }

    // Holds the State objects rather than their values, so the graphicsLayer blocks that read
    // .value pick up the running animation when they draw.
    val animation = remember { SearchResultPageAnimations(lanePreviewOpacity, searchInputOpacity, scrollableColumnPadding) }

    // Selects the section and scrolls the focused element into place
    val onSectionChange: suspend (SearchResultPageSections, Offset?, Float) -> Unit = remember(selectedSection, position) {
        { section, offset, topOffset ->
            selectedSection.value = section.ordinal
            if (offset != null) {
                position.animateScrollTo(
                    (offset.y - topOffset).toInt(),
                    TweenSpec(durationMillis = 300, easing = standardEasing)
                )
            }
        }
    }

    SearchResultPageImplementation(
        id,
        imageData,
        previewData,
        searchHistoryData,
        searchData,
        textField,
        isVisible,
        position,
        showSearchHistory,
        animation,
        showVoiceSearch,
        onSectionChange
    )
}

/**
 * Voice search entry point, with no search input or history; the transitions and callback match
 * the text version, and only the starting section differs.
 */
@Composable
fun SearchResultPage.T_VoiceSearchResultPage(
    id: String,
    imageData: State<SearchResultPage.ImageData>,
    previewData: State<Previews.PreviewState>,
    searchData: State<SearchResultPage.SearchResultPageData>,
    isVisible: Boolean = true,
    position: ScrollState
) {
    if (AppContext.appSettings.debugSettings.isRenderLogEnabled) {
        val sink = Logger.debugSink
        if (sink != null && Logger.level <= Logger.Level.DEBUG) {
            sink("T_SearchResultPage", "render voice", null, null, true)
        }
    }

    // Starts on the portrait lane when the first lane contains portrait tiles
    val selectedSection = rememberSaveable {
        // A missing first lane makes this false, so the page falls back to LandscapeLane. The
        // check runs only in the saveable initializer, so results that arrive later do not change
        // the starting section.
        val hasPortraitTiles = searchData.value.lanes.firstOrNull()?.tiles?.any { it is Tiles.PortraitTile<*> } == true
        mutableStateOf(
            if (hasPortraitTiles) SearchResultPageSections.PortraitLane.ordinal
            else SearchResultPageSections.LandscapeLane.ordinal
        )
    }
    val transitionState = remember { MutableTransitionState(SearchResultPageSections.entries[selectedSection.value]) }
    val transition = updateTransition(transitionState, label = "T_VoiceSearchResultPage")
    DisposableEffect(selectedSection.value) {
        transitionState.targetState = SearchResultPageSections.entries[selectedSection.value]
        onDispose { }
    }

    val lanePreviewOpacity = transition.animateFloat(
        transitionSpec = { tween(durationMillis = 300, easing = standardEasing) },
        label = "lanePreviewOpacityAnimation"
    ) { section ->
        when (section) {
            SearchResultPageSections.LandscapeLane, SearchResultPageSections.PortraitLane -> 1f
            SearchResultPageSections.SearchInput -> 0f
        }
    }
    val searchInputOpacity = transition.animateFloat(
        transitionSpec = { tween(durationMillis = 300, easing = standardEasing) },
        label = "searchInputOpacityAnimation"
    ) { section ->
        when (section) {
            SearchResultPageSections.LandscapeLane, SearchResultPageSections.PortraitLane -> 0f
            SearchResultPageSections.SearchInput -> 1f
        }
    }
    val scrollableColumnPadding = transition.animateDp(
        transitionSpec = { tween(durationMillis = 300, easing = standardEasing) },
        label = "scrollableColumnPaddingAnimation"
    ) { section ->
        when (section) {
            SearchResultPageSections.LandscapeLane, SearchResultPageSections.SearchInput -> SearchResultPage.Constants.renderTileSpacing()
            SearchResultPageSections.PortraitLane -> 0.dp / 2
        }
    }

    val animation = remember { SearchResultPageAnimations(lanePreviewOpacity, searchInputOpacity, scrollableColumnPadding) }

    // Selects the section and scrolls the focused element into place
    val onSectionChange: suspend (SearchResultPageSections, Offset?, Float) -> Unit = remember(selectedSection, position) {
        { section, offset, topOffset ->
            selectedSection.value = section.ordinal
            if (offset != null) {
                position.animateScrollTo(
                    (offset.y - topOffset).toInt(),
                    TweenSpec(durationMillis = 300, easing = standardEasing)
                )
            }
        }
    }

    VoiceSearchResultPageImplementation(
        id,
        imageData,
        previewData,
        searchData,
        isVisible,
        position,
        animation,
        onSectionChange
    )
}

/**
 * Starts with lanesFocused set to true because the lanes are the only focusable content. It draws
 * the cropped theme background, then the stage image, then the lanes only while visible.
 */
@Composable
private fun VoiceSearchResultPageImplementation(
    id: String,
    imageData: State<SearchResultPage.ImageData>,
    previewData: State<Previews.PreviewState>,
    searchData: State<SearchResultPage.SearchResultPageData>,
    isVisible: Boolean,
    position: ScrollState,
    animation: SearchResultPageAnimations,
    onSectionChange: suspend (SearchResultPageSections, Offset?, Float) -> Unit
) {
    if (AppContext.appSettings.debugSettings.isRenderLogEnabled) {
        val sink = Logger.debugSink
        if (sink != null && Logger.level <= Logger.Level.DEBUG) {
            sink("T_SearchResultPage", "VoiceSearchResultPageImplementation - render", null, null, true)
        }
    }

    val lanesFocused = remember { mutableStateOf(true) }

    TVImage(
        Modifier.fillMaxSize(),
        AppTheme.images.background,
        alignment = Alignment.Center,
        contentScale = ContentScale.Crop
    )

    // Reading the opacity inside graphicsLayer ties the image fade to the lane transition at draw
    // time.
    BackgroundImage(
        Modifier.graphicsLayer { alpha = animation.lanePreviewOpacity.value },
        imageData
    )

    if (isVisible) {
        FocusNavigation.Container(id, onExit = { }) {
            SearchLanesImplementation(
                animation,
                previewData,
                position,
                searchData,
                lanesFocused,
                onSectionChange
            )
        }
    }
}

/**
 * Text search page: focus starts on the search input, and the SEARCH and BACK keys move it between
 * the input and the lanes.
 */
@Composable
private fun SearchResultPageImplementation(
    id: String,
    imageData: State<SearchResultPage.ImageData>,
    previewData: State<Previews.PreviewState>,
    searchHistoryData: State<SearchResultPage.SearchHistoryData>,
    searchData: State<SearchResultPage.SearchResultPageData>,
    textField: TextInput,
    isVisible: Boolean,
    position: ScrollState,
    showSearchHistory: Boolean,
    animation: SearchResultPageAnimations,
    showVoiceSearch: Boolean,
    onSectionChange: suspend (SearchResultPageSections, Offset?, Float) -> Unit
) {
    if (AppContext.appSettings.debugSettings.isRenderLogEnabled) {
        val sink = Logger.debugSink
        if (sink != null && Logger.level <= Logger.Level.DEBUG) {
            sink("T_SearchResultPage", "SearchResultPageImplementation - render", null, null, true)
        }
    }

    // Used both as the id of the inner input container and as the focus target when BACK leaves
    // the lanes, so the two must stay equal.
    val stageId = id + "_topSection"
    val lanesFocused = remember { mutableStateOf(false) }
    val searchInputFocused = remember { mutableStateOf(true) }
    val coroutineScope = rememberCoroutineScope()
    // One landscape tile height converted to pixels for the current density; it is the scroll
    // distance below which the page counts as near the top.
    val scrollThreshold = with(LocalDensity.current) { Lane.Landscape.tileHeight.toPx() }

    TVImage(
        Modifier.fillMaxSize(),
        AppTheme.images.background,
        alignment = Alignment.Center,
        contentScale = ContentScale.Crop
    )

    BackgroundImage(
        Modifier.graphicsLayer { alpha = animation.lanePreviewOpacity.value },
        imageData
    )

    if (isVisible) {
        FocusNavigation.Container(id, onExit = { }) {
            // SEARCH flips the input focus flag only when results exist, but it always returns
            // true, so the key is consumed even when there are no lanes.
            FocusNavigation.OnKey(
                keyFilter = KeyFilter(KeyCodeConfig.SEARCH_KEY),
                onKey = {
                    if (searchData.value.lanes.isNotEmpty()) {
                        searchInputFocused.value = !searchInputFocused.value
                    }
                    true
                }
            )
            // While a lane has focus, BACK clears that flag, marks the input as focused, starts an
            // asynchronous scroll to the top and requests focus on the input container, consuming
            // the key; otherwise it returns false and leaves the key unconsumed.
            FocusNavigation.OnKey(
                keyFilter = KeyFilter(KeyCodeConfig.BACK_KEY),
                onKey = {
                    if (lanesFocused.value) {
                        lanesFocused.value = false
                        searchInputFocused.value = true
                        coroutineScope.launch { position.animateScrollTo(0) }
                        requestFocus(stageId)
                        true
                    } else {
                        false
                    }
                }
            )

            // True while the page is scrolled less than one tile
            val isNearTop = remember { derivedStateOf { position.value < scrollThreshold } }.value

            // Focus ids for the parts of the input section, passed down so that section can
            // address them.
            val searchInputFieldId = "searchInputField"
            val keyboardId = "keyboard"
            val gridSearchHistoryId = "gridSearchHistory"
            val deleteSearchHistoryId = "deleteSearchHistory"
            // onFocusChanged writes the real focus state back into searchInputFocused, which keeps
            // the flag in line with focus that moved by navigation rather than by the key
            // handlers.
            FocusNavigation.Container(
                stageId,
                isNearTop = isNearTop,
                onFocusChanged = { searchInputFocused.value = it }
            ) {
                SearchInputSection(
                    textField = textField,
                    animation = animation,
                    showVoiceSearch = showVoiceSearch,
                    searchInputFocused = searchInputFocused,
                    searchData = searchData,
                    coroutineScope = coroutineScope,
                    onSectionChange = onSectionChange,
                    searchInputFieldId = searchInputFieldId,
                    keyboardId = keyboardId,
                    showSearchHistory = showSearchHistory,
                    gridSearchHistoryId = gridSearchHistoryId,
                    searchHistoryData = searchHistoryData,
                    deleteSearchHistoryId = deleteSearchHistoryId
                )
            }

            SearchLanesImplementation(
                animation,
                previewData,
                position,
                searchData,
                lanesFocused,
                onSectionChange
            )
        }
    }
}

/**
 * Draws the stage background only when the image data carries a URL; the URL is logged only when
 * image logging is enabled under the same sink and level checks as render logging.
 */
@Composable
private fun BackgroundImage(
    modifier: Modifier,
    imageData: State<SearchResultPage.ImageData>
) {
    if (AppContext.appSettings.debugSettings.isRenderLogEnabled) {
        val sink = Logger.debugSink
        if (sink != null && Logger.level <= Logger.Level.DEBUG) {
            sink("T_SearchResultPage", "BackgroundImage - render", null, null, true)
        }
    }

    val image = imageData.value.stageBackgroundImageUrl
    if (AppContext.appSettings.debugSettings.isImageLogEnabled) {
        val sink = Logger.debugSink
        if (sink != null && Logger.level <= Logger.Level.DEBUG) {
            sink("T_SearchResultPage", "backgroundImageUrl: $image", null, null, true)
        }
    }

    if (image != null) {
        Background.render(
            modifier,
            Backgrounds.Constants.Behavior.Lane,
            image,
            Global.PageFocusState.BelowStage
        )
    }
}

/**
 * Draws the fading preview at the page insets and, under it, a scrollable column of result lanes
 * that shares the page's ScrollState with the back key and onSectionChange.
 */
@Composable
private fun SearchLanesImplementation(
    animation: SearchResultPageAnimations,
    previewData: State<Previews.PreviewState>,
    position: ScrollState,
    searchData: State<SearchResultPage.SearchResultPageData>,
    lanesFocused: MutableState<Boolean>,
    onSectionChange: suspend (SearchResultPageSections, Offset?, Float) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    // Remembered so both sides of every cross-fade reuse one spec instance across recompositions.
    val fadeSpec = remember { tween<Float>(durationMillis = 300, easing = standardEasing) }

    // Cross-fades the preview whenever the previewed item changes
    AnimatedContent(
        targetState = previewData.value,
        modifier = Modifier
            .padding(start = AppTheme.spacing.pageStart, top = AppTheme.spacing.pageTop)
            .graphicsLayer { alpha = animation.lanePreviewOpacity.value },
        transitionSpec = { fadeIn(fadeSpec) togetherWith fadeOut(fadeSpec) },
        label = "SearchLanesImplementation animation"
    ) { preview ->
        Previews.Render(data = preview)
    }

    // Scrolls with the same ScrollState that onSectionChange animates, so lane focus changes move
    // this column.
    ScrollableColumn(
        Modifier
            .padding(top = 0.dp / 2)
            .fillMaxSize(),
        position
    ) {
        // The spacer pushes the first lane 295 dp down; laneHalfHeight works out to 228 dp and is
        // passed on with the padding.
        val topSpacing = 590.dp / 2
        val laneHalfHeight = 456.dp / 2
        Spacer(Modifier.height(topSpacing))
        val laneIdPrefix = "lane"
        // Keeps lanesFocused in step with focus inside the lanes. While it is true, any key
        // delivered to the group launches a scroll to the top; the handler always returns false,
        // so the key is never consumed here.
        FocusNavigation.FocusGroup(
            onFocusChanged = { lanesFocused.value = it },
            onKey = {
                if (lanesFocused.value) {
                    coroutineScope.launch { position.animateScrollTo(0) }
                }
                false
            }
        ) {
            // The result lanes, each scrolled into place by the column's padding (fading by it) as it takes the
            // focus, or the no-results text where no lane has tiles.
            val columnPadding = animation.scrollableColumnPadding.value
            SearchResultsContent(searchData, onSectionChange, columnPadding, position, laneIdPrefix, laneHalfHeight)
        }
    }
}

/**
 * The gap between a landscape lane's height and its tile's height; a 300 dp lane holding 200 dp
 * tiles would give 100 dp.
 */
@Composable
fun SearchResultPage.Constants.renderTileSpacing(): Dp {
    return Lane.Landscape.laneHeight - Lane.Landscape.tileHeight
}

// Resets the focused index whenever the lane or its item count changes
@Composable
private fun rememberSearchLanes(
    data: FenveLor.LaneItem<Tiles.BaseTile<*, *>>,
    laneId: String,
): FocusedIndexState {
    // Both holders are saved across configuration changes and compared on every composition. A
    // lane growing from 10 to 12 items, or a new lane id, updates them and puts the selection back
    // on index 0. A new lane with the same count and id keeps its old focused index.
    val itemCountHolder = rememberSaveable { ValueHolder(data.itemCount) }
    val laneIdHolder = rememberSaveable { ValueHolder(laneId) }
    // The focused index starts at the first tile the first time the lane is composed.
    val focusedIndexState = rememberFocusedIndex(0)
    if (itemCountHolder.value != data.itemCount || laneIdHolder.value != laneId) {
        itemCountHolder.value = data.itemCount
        laneIdHolder.value = laneId
        focusedIndexState.setSelection(ListSelection(0))
    }
    return focusedIndexState
}

/** A result lane's selection, back on its first tile when the lane's size or the [query] changes. */
@Composable
internal fun rememberLaneState(lane: FenveLor.LaneItem<Tiles.BaseTile<*, *>>, query: String?): FocusedIndexState =
    rememberSearchLanes(lane, query.orEmpty())
