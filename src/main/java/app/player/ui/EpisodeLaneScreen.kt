/*
 * Composable overlay for the player that draws a gradient backdrop, the miniplayer, a progress
 * bar, an optional tile lane and an optional binge button, all placed in a ConstraintLayout inside
 * a navigation container keyed by id. The visibility state and the size of tilesA set the
 * horizontal offsets and decide whether the lane appears. The lane shows tilesA normally, or
 * tilesB after the timer, with the first upcoming episode relabelled for autoplay. The binge state
 * picks both the button label and its click callback, and a post-phase filter is registered for
 * the left and right keys.
 */
package app.player.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.KeyComponentType
import de.meldalio.android.compose.ui.molecules.Miniplayer
import de.meldalio.android.compose.ui.molecules.MiniplayerItems
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import app.navigation.layer.FocusComponent
import app.navigation.layer.KeyFilter
import app.navigation.layer.KeyboardFilters
import app.navigation.layer.LayerScope
import buttons.ActionButton
import app.ui.button.ButtonComponents
import buttons.primaryButtonStyle
import app.badge.KeyEventWrapper
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import lane.Lane
import fenvelor.LaneBaseLandscape
import progress.PlaybackProgressBar
import image.BackgroundImage
import selection.rememberListSelectionState

/**
 * Each default MutableState is remembered at this call site, so a caller that omits one gets
 * private state that survives recomposition but that nothing outside can change.
 */
@Composable
fun PlayerPageStates.renderTileLane(
    modifier: Modifier = Modifier,
    id: String,
    miniplayerItem: State<MiniplayerItems.MiniplayerItem>,
    progress: State<Float>,
    showSkipIntro: Boolean = true,
    showNextLane: Boolean = true,
    showAutoPlay: Boolean = false,
    tilesA: MutableState<List<Tiles.TileEntry<*, *>>> = remember { mutableStateOf(emptyList()) },
    tilesB: MutableState<List<Tiles.TileEntry<*, *>>> = remember { mutableStateOf(emptyList()) },
    visibility: MutableState<PlayerPageStates.MiniPlayerVisibilityState> = remember {
        mutableStateOf(PlayerPageStates.MiniPlayerVisibilityState())
    },
    bingeState: State<PlayerPageStates.BingeWatchingState>? = null,
    animatedProgress: Animatable<Float, AnimationVector1D>? = null,
    keyEvent: State<KeyEventWrapper>? = null,
    dimmed: MutableState<Boolean> = remember { mutableStateOf(false) },
    onSkipFocus: ((Int) -> Unit)? = null,
    onSkipClick: (() -> Unit)? = null,
    onAutoPlayClick: () -> Unit = {},
    onNextClick: () -> Unit = {},
    onFocusLane: (FocusComponent) -> Unit = {},
) {
    // Backdrop behind the miniplayer, sized by the current visibility state
    if (showSkipIntro && showNextLane && !showAutoPlay) {
        // A null visibleAfterTimer counts like false here, so the large gradient is used whenever
        // the lane is hidden and was not shown by the timer.
        if (!visibility.value.visible && visibility.value.visibleAfterTimer != true) {
            // Sizes are halved, so this is 985.5 by 578.5 dp, against 960 by 540 dp for the
            // regular gradient.
            BackgroundImage(
                DrawableIds.overlayGradientLarge,
                Modifier.width(1971.dp / 2).height(1157.dp / 2),
            )
        } else {
            BackgroundImage(
                DrawableIds.overlayGradient,
                Modifier.width(1920.dp / 2).height(1080.dp / 2),
            )
        }
    }
    LayerScope.Container(id) {
        ConstraintLayout(modifier = modifier.fillMaxSize().containerFocus()) {
            val (miniplayerRef, progressRef, laneRef, skipButtonRef) = createRefs()
            // The dimmed state only lowers the progress bar's alpha; the miniplayer receives the
            // dimmed state itself.
            val progressAlpha = if (dimmed.value) 0.3f else 1f
            // Lane focus starts at index 0 and is remembered across recompositions.
            val listSelectionState = rememberListSelectionState(0)
            // The first upcoming episode tile shows the autoplay label instead of its own subtitle
            val upcomingTiles = tilesB.value.take(1).mapNotNull { tile ->
                (tile as? Tiles.EpisodeTile)?.let { episodeTile ->
                    val label = if (animatedProgress != null && animatedProgress.isRunning) {
                        // The countdown shows the animated value truncated, so 4.7 displays as 4;
                        // the plain label is used when no animation is passed or it has stopped.
                        stringResource(ResourceIds.autoPlayCountdown, animatedProgress.value.toInt())
                    } else {
                        stringResource(ResourceIds.autoPlayLabel)
                    }
                    // If the first tile of tilesB is not an EpisodeTile, mapNotNull drops it and
                    // only the tiles after it remain; an empty tilesB gives an empty list.
                    episodeTile.copy(subtitle = label)
                }
            } + tilesB.value.drop(1)
            // Branches are checked in order: with a thumbnail the offset is 317.5 dp, without one
            // but with the lane shown it is 191.5 dp, and otherwise it is 362.5 dp.
            val miniplayerStart = when {
                miniplayerItem.value.thumbnail != null -> 635.dp / 2
                miniplayerItem.value.thumbnail == null && visibility.value.visible && tilesA.value.size > 1 -> 383.dp / 2
                else -> 725.dp / 2
            }
            // Uses the same lane-shown test as the lane below: 307 dp beside the lane, 443.5 dp
            // without it.
            val progressStart = if (visibility.value.visible && tilesA.value.size > 1) 614.dp / 2 else 887.dp / 2

            // The handler returns true for every left or right key event in the post phase.
            LayerScope.KeyboardFilters(
                KeyFilter(listOf(KeyCodeConfig.RIGHT_KEY, KeyCodeConfig.LEFT_KEY)),
                KeyComponentType.Post,
            ) { true }

            // The miniplayer gets the same combined flag that controls the backdrop and the
            // progress bar.
            MiniplayerItems.Miniplayer(
                id,
                Modifier.constrainAs(miniplayerRef) {
                    start.linkTo(parent.start, miniplayerStart)
                    top.linkTo(parent.top, 72.dp / 2)
                },
                miniplayerItem,
                showSkipIntro && showNextLane && !showAutoPlay,
                keyEvent,
                dimmed,
                onSkipFocus,
                onSkipClick,
            )

            if (showSkipIntro && showNextLane && !showAutoPlay) {
                PlaybackProgressBar(
                    Modifier.constrainAs(progressRef) {
                        start.linkTo(parent.start, progressStart)
                        top.linkTo(parent.top, 72.dp / 2)
                    }.alpha(progressAlpha),
                    progress,
                )
            }

            // A single tile in tilesA hides the lane entirely, even when the timer would show
            // tilesB.
            if (visibility.value.visible && tilesA.value.size > 1) {
                // Timer-opened lanes have no title and no episode count.
                val title = if (visibility.value.visibleAfterTimer == true) {
                    null
                } else if (tilesA.value.firstOrNull()?.data is PlayerPageStates.AlternativeContent) {
                    stringResource(ResourceIds.laneTitleAlternative)
                } else {
                    stringResource(ResourceIds.laneTitleEpisodes)
                }
                val laneTiles = if (visibility.value.visibleAfterTimer != true) tilesA.value else upcomingTiles
                val episodeCount = if (visibility.value.visibleAfterTimer == true) {
                    null
                } else {
                    // Counts only the episode tiles of tilesA, so other tile types in the lane are
                    // not included.
                    tilesA.value.filterIsInstance<Tiles.EpisodeTile>().size
                }
                val laneData = Lane.LaneData(title, episodeCount, laneTiles)
                Lane.LaneBaseLandscape(
                    modifier = Modifier.constrainAs(laneRef) {
                        // The lane starts at 374.5 dp, the same top margin as the miniplayer and
                        // progress bar.
                        start.linkTo(parent.start, 749.dp / 2)
                        top.linkTo(parent.top, 72.dp / 2)
                    },
                    tag = "nextEpisodeLane",
                    data = laneData,
                    focusedIndex = listSelectionState.focusedIndex,
                    onFocusedIndexChange = listSelectionState.onFocusedIndexChange,
                    onFocusEnter = onFocusLane,
                    onFocusExit = onFocusLane,
                    onItemFocus = { it.requestFocus() },
                )
            }

            // A null binge state or one with both flags off draws no button.
            bingeState?.value?.let { binge ->
                if (binge.autoPlayEnabled || binge.nextEnabled) {
                    val style = primaryButtonStyle()
                    // When both autoplay and next are enabled, autoplay wins for both label and
                    // callback.
                    val label = if (binge.autoPlayEnabled) {
                        stringResource(ResourceIds.skipButtonAutoPlay)
                    } else {
                        stringResource(ResourceIds.skipButtonNext)
                    }
                    val onClick = if (binge.autoPlayEnabled) onAutoPlayClick else onNextClick
                    ButtonComponents.ActionButton(
                        modifier = Modifier.constrainAs(skipButtonRef) {
                            // The button is centred under the progress bar's reference and sits
                            // 51.5 dp above the bottom.
                            centerHorizontallyTo(progressRef)
                            bottom.linkTo(parent.bottom, 103.dp / 2)
                        },
                        tag = "skip_button",
                        text = label,
                        style = style,
                        onFocusEnter = onFocusLane,
                        onFocusExit = onFocusLane,
                        onItemFocus = { it.requestFocus() },
                        onClick = onClick,
                    )
                }
            }
        }
    }
}
