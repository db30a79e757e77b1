/*
 * Lays out the top section of the maxi player and fades it out as the page scrolls. It holds the
 * miniplayer, an optional skip button, the functional buttons and the progress bar. Each
 * interactive part is registered as a navigation node under a string tag. The focus neighbors
 * refer to those tags, so moving up, down, left or right follows them between nodes. The
 * functional buttons point down to the first tile row's id, title followed by 0. They push the
 * current visibility state to the subject whenever their focus changes.
 */
package app.player.ui

import app.navigation.layer.FocusNeighbors
import app.navigation.layer.NavigationNode

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer

import de.meldalio.android.compose.navigation.navigateTo
import de.meldalio.android.compose.ui.molecules.MiniplayerItems
import de.meldalio.android.compose.ui.molecules.PlayerHandleState
import de.meldalio.android.compose.ui.molecules.build

import app.lane.PositionTracker

import player.ui.PlayerProgressbarData

import app.badge.KeyEventWrapper

import io.reactivex.rxjava3.subjects.Subject as BehaviorSubject

/**
 * Holds the states and callbacks that renderContent reads during composition. Mutable states are
 * shared with the caller, so a change on either side shows up in the next recomposition.
 */
internal class MiniplayerSectionContent(
    private val scrollState: ScrollState,
    private val visibilityState: MutableState<PlayerPageStates.MaxiPlayerVisibilityState>,
    private val miniplayerItem: State<MiniplayerItems.MiniplayerItem>,
    private val keyEvent: State<KeyEventWrapper>,
    private val reducedState: MutableState<Boolean>,
    private val onSeekTo: (Int) -> Unit,
    private val bingeState: State<PlayerPageStates.BingeWatchingState?>?,
    private val onBack: () -> Unit,
    private val onForward: () -> Unit,
    private val title: String,
    private val visibilitySubject: BehaviorSubject<PlayerPageStates.MaxiPlayerVisibilityState>,
    private val functionButtons: State<List<PlayerPageStates.PlayerFunction>>,
    private val progressData: MutableState<PlayerProgressbarData>,
    private val handleState: MutableState<PlayerHandleState>,
    private val onDismiss: () -> Unit
) {

    /**
     * Positions the section through scopeMarker so the surrounding lane can track where it is.
     */
    @Composable
    fun renderContent(scopeMarker: PositionTracker) {
        Box(
            modifier = scopeMarker.trackPosition(Modifier)
                .wrapContentHeight()
                .fillMaxWidth()
                .graphicsLayer(
                    remember<GraphicsLayerScope.() -> Unit>(scrollState) {
                        {
                            // The division uses at least 1, so a page that cannot scroll stays
                            // fully opaque instead of dividing by zero. Example: maxValue 400 and
                            // value 100 give 0.75; full scroll gives 0. The scroll value is read
                            // inside the layer block, so a scroll changes only the layer, not the
                            // composition.
                            alpha = 1F - scrollState.value.toFloat() / scrollState.maxValue.coerceAtLeast(1)
                        }
                    }
                )
        ) {
            // While hidden, the miniplayer and the skip button are left out, but the progress bar
            // below is still composed.
            if (!visibilityState.value.hidden) {
                // The tag "miniplayer_in_maxiplayer" is the one the progress bar's up neighbor
                // points to.
                MiniplayerItems.build(
                    "miniplayer_in_maxiplayer",
                    Modifier
                        .align(Alignment.TopStart)
                        .padding(
                            top = PlayerPageStates.Dimens.topPadding,
                            start = PlayerPageStates.Dimens.startPadding
                        ),
                    miniplayerItem,
                    false,
                    keyEvent,
                    reducedState,
                    onSeekTo
                )
                // The == true comparison treats a null bingeState, or a null value inside it, as
                // no skip being possible. The button shows if either the recap or the intro can be
                // skipped.
                if (bingeState?.value?.skippingRecapPossible() == true || bingeState?.value?.skippingIntroPossible() == true) {
                    // This node takes focus when it enters, and moving down from it goes to the
                    // progress bar.
                    NavigationNode.navigateTo(
                        "binge_watching_recap_intro",
                        requestFocusOnEnter = true,
                        focusNeighbors = FocusNeighbors(
                            down = { "progressbar" }
                        )
                    ) {
                        // A long press down calls onBack and a long press up calls onForward.
                        SkipButtonContent(
                            bingeState = bingeState,
                            onLongPressDown = onBack,
                            onLongPressUp = onForward
                        )
                    }
                }
            }
            // This is the same hidden check as above. It keeps the functional buttons out while
            // hidden and lets the progress bar take their place.
            if (!visibilityState.value.hidden) {
                // The down lambda is remembered per visibilityState and reads the value when it is
                // asked. While visible it returns the first tile row's id, title plus 0; otherwise
                // it returns null.
                NavigationNode.navigateTo(
                    "functionalButtons",
                    rememberLastFocus = true,
                    focusNeighbors = FocusNeighbors(
                        up = { "progressbar" },
                        down = remember(visibilityState) {
                            { if (visibilityState.value.visible) title + 0 else null }
                        }
                    ),
                    onFocusChanged = { visibilitySubject.onNext(visibilityState.value) }
                ) {
                    // The list shows whatever functionButtons holds at composition time.
                    ItemListContent(
                        data = functionButtons
                    )
                }
            }
            // The progress bar node is always composed and takes focus on entering. Its left and
            // right neighbors point back to itself, so horizontal key presses keep focus on it.
            // Its up neighbor points to the miniplayer.
            NavigationNode.navigateTo(
                "progressbar",
                requestFocusOnEnter = true,
                focusNeighbors = FocusNeighbors(
                    left = { "progressbar" },
                    right = { "progressbar" },
                    up = { "miniplayer_in_maxiplayer" }
                )
            ) {
                // The progress bar gets the same visibility state as the other nodes, along with
                // the dismiss callback.
                ProgressBarContent(
                    progressDataState = progressData,
                    playerHandleState = handleState,
                    visibilityState = visibilityState,
                    onDismiss = onDismiss
                )
            }
        }
    }
}

/** The maxi player's tile sections' form ([TileSectionsContent]): the same section under the names its caller gives. */
@Suppress("UNCHECKED_CAST")
internal fun MiniplayerSectionContent(
    scrollState: ScrollState,
    visibilityState: MutableState<PlayerPageStates.MaxiPlayerVisibilityState>,
    miniplayerItem: State<MiniplayerItems.MiniplayerItem>,
    keyEventState: State<KeyEventWrapper?>,
    isExpanded: MutableState<Boolean>,
    onIndexSelected: (Int) -> Unit,
    bingeWatchingState: State<PlayerPageStates.BingeWatchingState?>?,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    sectionTitle: String,
    visibilitySubject: BehaviorSubject<PlayerPageStates.MaxiPlayerVisibilityState>,
    playerFunctions: State<List<PlayerPageStates.PlayerFunction>?>,
    progressbarData: MutableState<PlayerProgressbarData?>,
    playerHandleState: MutableState<PlayerHandleState?>,
    onCloseClick: () -> Unit,
) = MiniplayerSectionContent(
    scrollState = scrollState, visibilityState = visibilityState, miniplayerItem = miniplayerItem,
    keyEvent = keyEventState as State<KeyEventWrapper>, reducedState = isExpanded, onSeekTo = onIndexSelected,
    bingeState = bingeWatchingState, onBack = onPrimaryClick, onForward = onSecondaryClick, title = sectionTitle,
    visibilitySubject = visibilitySubject, functionButtons = playerFunctions as State<List<PlayerPageStates.PlayerFunction>>,
    progressData = progressbarData as MutableState<PlayerProgressbarData>, handleState = playerHandleState as MutableState<PlayerHandleState>,
    onDismiss = onCloseClick,
)
