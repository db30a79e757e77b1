/*
 * Draws a player's seek bar with its time labels, a selection marker, and skip or thumbnail hints,
 * all driven by two caller-owned states: the progress data and the handle state. PlayerScreen
 * reads both states on every recomposition, clamps the fractions to 0..1 and turns the position
 * into a width along the maximum bar width. That width then places the marker and any hint over
 * the bar. Fast-play handle states make the progress and marker glide through 300 ms linear
 * animations; other states jump straight to the new values. PlayerProgressBar is a separate small
 * wrapper that shows a mini bar only while its state holds a value.
 */
package player.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.repeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.R
import app.navigation.layer.Layer
import app.ui.components.MiniProgressBar
import app.ui.components.ProgressStyle
import app.ui.components.maxiProgressBarWidth
import app.ui.components.ProgressBarWithMarker
import app.ui.icon.ResourceIcon
import app.ui.indicator.SelectionMarker
import app.ui.indicator.SelectionMarkerDimens
import app.ui.indicator.ThumbnailTile
import app.ui.text.LocalAppTextStyle
import app.ui.text.PlayerText
import tv.theme.AppTheme
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.compose.ui.molecules.PlayerHandleState

/**
 * Rebuilds the whole layout from the current values of playerProgressbarData and
 * playerHandleState; it only reads them and never writes either one.
 */
@Composable
fun PlayerScreen(
    id: String,
    modifier: Modifier = Modifier,
    playerProgressbarData: MutableState<PlayerProgressbarData>,
    playerHandleState: MutableState<PlayerHandleState> = remember {
        // The default is a remembered state that stays at DEFAULT, because nothing in this
        // composable changes it, so callers who need trickplay or skip visuals must pass their own
        // state.
        mutableStateOf(PlayerHandleState.DEFAULT)
    },
    isLive: Boolean = false,
    onHandleStateChange: (() -> Unit)? = null
) {
    // Clamping keeps out-of-range data from drawing past the bar; for example, a progress of 1.3
    // becomes 1 and -0.2 becomes 0.
    val progress = playerProgressbarData.value.progress.coerceIn(0f, 1f)
    val playerPosition = playerProgressbarData.value.playerPosition.coerceIn(0f, 1f)
    // A null timeshift stays null and is passed on to ProgressBarWithMarker as it is.
    val timeshiftProgress = playerProgressbarData.value.timeshiftProgress?.coerceIn(0f, 1f)
    // Turns the position fraction into a distance from the bar's start; if the bar were 400dp
    // wide, a position of 0.25 would give 100dp.
    val playerPositionWidth = ProgressStyle.ProgressSizes.maxiProgressBarWidth * playerPosition
    // A repeatable with a single iteration plays the 300 ms linear tween once for each new target.
    val positionAnimationSpec = repeatable<Dp>(
        iterations = 1,
        animation = tween(durationMillis = 300, easing = LinearEasing)
    )
    val progressAnimationSpec = repeatable<Float>(
        iterations = 1,
        animation = tween(durationMillis = 300, easing = LinearEasing)
    )
    // The marker (in fast-play), the skip row and the handle-time text are all shifted by this
    // animated width.
    val animatedPositionWidth by animateDpAsState(
        targetValue = playerPositionWidth,
        animationSpec = positionAnimationSpec
    )
    // Centers the tile on the position while keeping it within the bar
    val animatedMarkerOffset by animateDpAsState(
        targetValue = (playerPositionWidth - SelectionMarkerDimens.markerWidth / 2).coerceIn(
            0.dp / 2,
            ProgressStyle.ProgressSizes.maxiProgressBarWidth - SelectionMarkerDimens.markerWidth
        ),
        animationSpec = positionAnimationSpec
    )
    // This animated value is used only while in a fast-play state; other states pass the raw
    // progress.
    val animatedProgress by animateFloatAsState(
        targetValue = progress,
        animationSpec = progressAnimationSpec
    )

    // onHandleStateChange is handed to the element wrapper and also used as the marker's click
    // action, so both routes invoke the same callback.
    Layer.Element(id, onElementHandle = onHandleStateChange) {
        ConstraintLayout(
            modifier = modifier
                .fillMaxWidth()
                .height(PlayerDimens.height)
                .elementFocus()
                .elementSelection()
        ) {
            // The thumbnail, the handle-time text and the skip row all start at marker.end and are
            // then moved sideways with graphicsLayer, so their layout constraints stay fixed while
            // their drawn position follows the playhead.
            val (timeRow, handleTimeText, skipRow, progressbar, marker, thumbnail) = createRefs()

            // The start/end time row is hidden for live content and during fast-play.
            if (!isLive && !PlayerHandleState.fastPlayStates.contains(playerHandleState.value)) {
                Row(
                    modifier = Modifier
                        .padding(bottom = PlayerDimens.timeBottomPadding)
                        .constrainAs(timeRow) {
                            // The times sit to the right of the bar, at the top of the layout.
                            start.linkTo(progressbar.end)
                            top.linkTo(parent.top)
                        }) {
                    PlayerText(
                        text = playerProgressbarData.value.startTime,
                        modifier = Modifier.padding(end = PlayerDimens.startTimeEndPadding),
                        textAlign = TextAlign.End,
                        maxLines = 1,
                        style = LocalAppTextStyle.current.merge(AppTheme.typography.label)
                    )

                    // The slash appears only when both times have text, so a single time is never
                    // shown beside a lone separator.
                    if (
                        playerProgressbarData.value.startTime.isNotBlank() &&
                        playerProgressbarData.value.endTime.isNotBlank()
                    ) {
                        PlayerText(
                            text = "/",
                            style = LocalAppTextStyle.current.merge(AppTheme.typography.label)
                        )
                    }
                    PlayerText(
                        text = playerProgressbarData.value.endTime,
                        modifier = Modifier.padding(start = PlayerDimens.endTimeStartPadding),
                        textAlign = TextAlign.End,
                        maxLines = 1,
                        style = LocalAppTextStyle.current.merge(AppTheme.typography.label)
                    )
                }
            }
            // The bar is pinned to the bottom-start, and its bottom padding leaves room beneath it
            // inside the layout.
            Box(
                modifier = Modifier.wrapContentSize()
                    .constrainAs(progressbar) {
                        start.linkTo(parent.start)
                        bottom.linkTo(parent.bottom)
                    }
                    .padding(bottom = PlayerDimens.labelSize),
            ) {
                // Fast-play states show the animated progress so the fill slides; all other states
                // jump straight to the clamped value.
                ProgressBarWithMarker(
                    progress = if (PlayerHandleState.fastPlayStates.contains(playerHandleState.value)) animatedProgress else progress,
                    timeshiftProgress = timeshiftProgress
                )
            }
            // None of the position hints or the marker are drawn for live content.
            if (!isLive) {
                // Branches are checked in order and the first match wins: a skip state with a
                // thumbnail tile, then a skip state without one, then a trickplay state with a
                // non-zero skip time; anything else draws no hint.
                when {
                    PlayerHandleState.skipStates.contains(playerHandleState.value) && playerProgressbarData.value.thumbnailTile != null -> {
                        // let gives a non-null local copy of the tile; if offsetFor returns null
                        // for the current thumbnailIndex, the tile is drawn at IntOffset.Zero.
                        playerProgressbarData.value.thumbnailTile?.let { tile ->
                            ThumbnailTile(
                                modifier = Modifier
                                    .constrainAs(thumbnail) {
                                        start.linkTo(marker.end)
                                        bottom.linkTo(progressbar.bottom)
                                    }
                                    .padding(bottom = PlayerDimens.labelBottomPadding)
                                    .graphicsLayer { translationX = animatedMarkerOffset.toPx() },
                                text = playerProgressbarData.value.playerHandleTime,
                                tile = tile,
                                offset = tile.offsetFor(playerProgressbarData.value.thumbnailIndex) ?: IntOffset.Zero
                            )
                        }
                    }
                    // Without a tile, the handle time is shown as text 60dp wide, and an empty
                    // string is shown when the time is null.
                    PlayerHandleState.skipStates.contains(playerHandleState.value) && playerProgressbarData.value.thumbnailTile == null -> {
                        PlayerText(
                            text = playerProgressbarData.value.playerHandleTime ?: "",
                            modifier = Modifier
                                .width(120.dp / 2)
                                .constrainAs(handleTimeText) {
                                    start.linkTo(marker.end)
                                    centerAround(progressbar.bottom)
                                }
                                .padding(bottom = PlayerDimens.labelBottomPadding)
                                .graphicsLayer { translationX = animatedPositionWidth.toPx() },
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                            style = LocalAppTextStyle.current.merge(AppTheme.typography.label)
                        )
                    }

                    // A skip time of 0 hides the whole skip row, even in a trickplay state.
                    PlayerHandleState.trickplayStates.contains(playerHandleState.value) && playerProgressbarData.value.skipTime != 0 -> {
                        val skipTime = playerProgressbarData.value.skipTime
                        Row(
                            modifier = Modifier
                                .wrapContentSize()
                                .constrainAs(skipRow) {
                                    start.linkTo(marker.end)
                                    centerAround(progressbar.bottom)
                                }
                                .padding(bottom = PlayerDimens.labelBottomPadding)
                                .graphicsLayer { translationX = animatedPositionWidth.toPx() }
                        ) {
                            // For SKIP_FORWARD the seconds text comes before the icon, with a tiny
                            // spacer between them.
                            if (playerHandleState.value == PlayerHandleState.SKIP_FORWARD) {
                                PlayerText(
                                    text = stringResource(R.string.skip_seconds, skipTime),
                                    modifier = Modifier.align(Alignment.CenterVertically),
                                    textAlign = TextAlign.Center,
                                    maxLines = 1,
                                    style = LocalAppTextStyle.current.merge(AppTheme.typography.label)
                                )
                                Spacer(modifier = Modifier.width(PlayerDimens.paddingTiny))
                            }
                            // Trickplay states other than SKIP_FORWARD and SKIP_BACK get no icon
                            // and no text, so the row stays empty.
                            val skipIcon = when (playerHandleState.value) {
                                PlayerHandleState.SKIP_FORWARD -> R.drawable.ic_skip_forward

                                PlayerHandleState.SKIP_BACK -> R.drawable.ic_skip_back

                                else -> null
                            }
                            if (skipIcon != null) {
                                ResourceIcon(skipIcon, Modifier.size(PlayerDimens.skipIconSize))
                            }

                            // For SKIP_BACK the order is reversed: icon, spacer, then the seconds
                            // text.
                            if (playerHandleState.value == PlayerHandleState.SKIP_BACK) {
                                Spacer(modifier = Modifier.width(PlayerDimens.paddingTiny))
                                PlayerText(
                                    text = stringResource(R.string.skip_seconds, skipTime),
                                    modifier = Modifier.align(Alignment.CenterVertically),
                                    textAlign = TextAlign.Center,
                                    maxLines = 1,
                                    style = LocalAppTextStyle.current.merge(AppTheme.typography.label)
                                )
                            }
                        }
                    }

                    else -> {}
                }

                // The marker is centred vertically on the bar's bottom edge and pushed right by
                // the position width. It animates only in fast-play; otherwise it snaps straight
                // to playerPositionWidth.
                SelectionMarker(
                    modifier = Modifier
                        .constrainAs(marker) {
                            start.linkTo(parent.start)
                            centerAround(progressbar.bottom)
                        }
                        .graphicsLayer {
                            translationX = if (PlayerHandleState.fastPlayStates.contains(playerHandleState.value)) {
                                animatedPositionWidth.toPx()
                            } else {
                                playerPositionWidth.toPx()
                            }
                        },
                    state = elementState,
                    onClick = onHandleStateChange
                )
            }
        }
    }
}

/**
 * Draws a mini progress bar only while progress holds a non-null value. Null draws nothing, and
 * the value is clamped to 0..1 before it is drawn.
 */
@Composable
fun PlayerProgressBar(
    modifier: Modifier = Modifier,
    progress: State<Float?>
) {
    progress.value?.let {
        Box(modifier = modifier.wrapContentSize()) {
            MiniProgressBar(
                modifier = modifier.wrapContentSize(),
                progress = it.coerceIn(0f, 1f)
            )
        }
    }
}
