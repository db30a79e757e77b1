/*
 * Builds the full-screen player page. It derives from its own scroll position and visibility state
 * whether the page sits at the top and unexpanded, and picks an overlay gradient from that. It
 * draws a background image when one is requested, and in compact mode hosts MaxiplayerPageContent
 * inside a navigation container that has a key handler. A helper at the end turns an activated
 * position into an animated scroll that places that position a fixed offset below the top.
 */
package app.player.ui

import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.graphics.Color
import de.meldalio.android.compose.foundation.withGradient
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.KeyComponentType
import de.meldalio.android.compose.ui.Global.PageFocusState
import de.meldalio.android.compose.ui.background.Behavior
import de.meldalio.android.compose.ui.molecules.MiniplayerItems
import de.meldalio.android.compose.ui.molecules.PlayerHandleState
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import player.ui.PlayerProgressbarData
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.background2.Background
import app.background2.BackgroundImage
import app.lane.ScrollableColumn
import app.lane.rememberScrollState
import app.lane.VerticalGradient
import app.easing.ScrollEasing
import app.badge.KeyEventWrapper

/**
 * Most inputs are Compose state holders passed straight through to MaxiplayerPageContent, so the
 * caller can observe or change focus, visibility, tile rows and progress while the page is shown.
 * Defaults remembered here last only while this call site stays in composition.
 */
@Composable
fun PlayerPageStates.MaxiplayerPage(
    modifier: Modifier = Modifier,
    id: String,
    miniplayerItem: State<MiniplayerItems.MiniplayerItem?>,
    keyEvent: State<KeyEventWrapper?>? = null,
    isFocused: MutableState<Boolean> = remember { mutableStateOf(false) },
    onIndexChange: ((Int) -> Unit)? = null,
    playerProgressbarData: MutableState<PlayerProgressbarData?>,
    playerHandleState: MutableState<PlayerHandleState>,
    bingeWatchingState: State<PlayerPageStates.BingeWatchingState?>? = null,
    visibilityState: MutableState<PlayerPageStates.MaxiPlayerVisibilityState> = remember {
        mutableStateOf(PlayerPageStates.MaxiPlayerVisibilityState())
    },
    visibilitySubject: io.reactivex.rxjava3.subjects.PublishSubject<PlayerPageStates.MaxiPlayerVisibilityState>? = null,
    backgroundId: String? = null,
    onClose: (() -> Unit)? = null,
    functions: State<List<PlayerPageStates.PlayerFunction>> = remember { mutableStateOf(emptyList()) },
    tileRow1: MutableState<List<Tiles.TypedTile<*, *>>> = remember { mutableStateOf(emptyList()) },
    tileRow2: MutableState<List<Tiles.TypedTile<*, *>>> = remember { mutableStateOf(emptyList()) },
    tileRow3: MutableState<List<Tiles.TypedTile<*, *>>> = remember { mutableStateOf(emptyList()) },
    tileRow4: MutableState<List<Tiles.TypedTile<*, *>>> = remember { mutableStateOf(emptyList()) },
    showTiles: State<Boolean> = remember { mutableStateOf(false) },
    tileRow5: MutableState<List<Tiles.TypedTile<*, *>>> = remember { mutableStateOf(emptyList()) },
    tileRow6: MutableState<List<Tiles.TypedTile<*, *>>> = remember { mutableStateOf(emptyList()) },
    onBack: () -> Unit = {},
    onNext: () -> Unit = {},
    compact: Boolean = false,
) {
    // One scroll state feeds both visibleIndex and the ScrollableColumn, which is what ties the
    // overlay to the column's position.
    val scrollState = rememberScrollState()

    // 1 while the page is scrolled to the top and not expanded, otherwise 0
    val visibleIndex = remember {
        // derivedStateOf notifies readers only when the 0/1 result changes, not on every scrolled
        // pixel, so the page does not recompose for each scroll step within the content.
        derivedStateOf {
            if (scrollState.value == 0 && !visibilityState.value.isExpanded) 1 else 0
        }
    }

    // Keyed on the 0/1 value, so the gradient list is rebuilt only when the page crosses between
    // the two cases. For example, at scroll 0 and not expanded the index is 1 and a uniform 60%
    // black overlay applies. Scrolling to 1 px makes it 0, and the overlay becomes transparent at
    // the top, fading to 70% black at the bottom.
    val maxiplayerGradient = remember(visibleIndex.value) {
        if (visibleIndex.value == 0) {
            listOf(
                VerticalGradient(
                    0.0f to Color.Transparent,
                    1.0f to Color.Black.copy(alpha = 0.7f)
                )
            )
        } else {
            listOf(
                VerticalGradient(
                    0.0f to Color.Black.copy(alpha = 0.6f),
                    1.0f to Color.Black.copy(alpha = 0.6f)
                )
            )
        }
    }

    // This sits outside the compact branch, so the image is composed whenever the page is visible
    // and has a background id, whatever compact is.
    if (visibilityState.value.isVisible && backgroundId != null) {
        Background.BackgroundImage(
            example = Behavior.StageLTV,
            backgroundId = backgroundId,
            focusState = PageFocusState.OnStage
        )
    }

    if (compact) {
        // The container is registered under the caller's id, with escape and init handlers that do
        // nothing.
        LayerScope.Container(
            id,
            onEscape = {},
            onInit = {},
        ) {
            // The handler returns true for every up or down key event that matches the filter in
            // the post phase. Other keys do not match this filter.
            LayerScope.Key(
                KeyFilter(listOf(KeyCodeConfig.UP_KEY, KeyCodeConfig.DOWN_KEY)),
                KeyComponentType.Post
            ) { true }
            Box(
                modifier = modifier
                    .fillMaxSize()
                    .withGradient(maxiplayerGradient, true)
            ) {
                ScrollableColumn(
                    Modifier.container().fillMaxSize(),
                    scrollState
                ) {
                    // The content gets the same scroll state as its column. laneId is the fixed
                    // string "lane" for every page.
                    MaxiplayerPageContent(
                        scrollState = scrollState,
                        visibilityState = visibilityState,
                        tileRow1 = tileRow1,
                        miniplayerItem = miniplayerItem,
                        tileRow2 = tileRow2,
                        tileRow3 = tileRow3,
                        tileRow4 = tileRow4,
                        showTiles = showTiles,
                        tileRow6 = tileRow6,
                        tileRow5 = tileRow5,
                        keyEvent = keyEvent,
                        isFocused = isFocused,
                        onIndexChange = onIndexChange,
                        bingeWatchingState = bingeWatchingState,
                        onBack = onBack,
                        onNext = onNext,
                        laneId = "lane",
                        visibilitySubject = visibilitySubject,
                        functions = functions,
                        playerProgressbarData = playerProgressbarData,
                        playerHandleState = playerHandleState,
                        onClose = onClose,
                    )
                }
            }
        }
    }
}

/** [onActivated] in the form the maxi player's sections call it on their column's scroll state. */
@Composable
@JvmName("onActivatedOf")
internal fun ScrollState.onActivated(topOffset: Dp): suspend Density.(Offset?) -> Unit = onActivated(this, topOffset)

// Scrolls so that the activated position ends up topOffset below the top edge
@Composable
private fun onActivated(scrollState: ScrollState, topOffset: Dp): suspend Density.(Offset?) -> Unit =
    remember<suspend Density.(Offset?) -> Unit>(scrollState, topOffset) {
        { position ->
            if (position != null) {
                // The target is the position's y minus topOffset in pixels. For example, y 500 px
                // with a 16 dp offset at density 2 gives 500 - 32 = 468. ScrollState keeps its
                // value between 0 and its maximum, so a y above the offset ends at the top. A null
                // position leaves the scroll unchanged.
                scrollState.animateScrollTo(
                    (position.y - topOffset.toPx()).toInt(),
                    TweenSpec(durationMillis = 300, easing = ScrollEasing)
                )
            }
        }
    }
