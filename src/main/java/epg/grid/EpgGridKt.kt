/*
 * Draws a program-guide grid inside a box sized by the configuration, with optional drag scrolling
 * in both directions. When a position state is supplied, horizontal and vertical gestures each
 * turn the drag into dp, subtract it from the stored position, mark it for snapping and pass it
 * through addPositionPadding before writing it back. Drawing reads the separate scrollerState: it
 * bundles rows, focus, now and retrieve data into one content object, lets a remembered rows cache
 * pick the rows, then shifts them by the negated position.
 */
package epg.grid

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.rememberScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.min
import de.meldalio.util.log.Logger
import app.configuration.AppContext
import app.settings2.toComposeScope
import app.settings2.toEpgGridFlags

@Composable
fun <TItem> renderEpgGrid(
    modifier: Modifier = Modifier,
    rows: List<EpgGridRow<TItem>>,
    config: EpgGridConfiguration,
    scrollerState: EpgGridScrollerState,
    scrollerPositionState: MutableState<EpgGridPosition>? = null,
    focusData: EpgGridFocusData? = null,
    nowData: EpgNowData? = null,
    onRetrieveData: ((List<EpgGridRetrieveData>) -> Unit)? = null,
    onItemFocused: ((EpgGridItem<TItem>) -> Unit)? = null,
    itemRenderer: @Composable (Modifier, EpgGridRowItem<TItem>) -> Unit
) {
    // The debug trace runs only when the grid flag enables logging, a handler is set and the
    // logger level admits DEBUG.
    if (AppContext.toComposeScope().toEpgGridFlags().isLoggingEnabled) {
        val logHandler = Logger.handler
        if (logHandler != null && Logger.level <= Logger.Level.DEBUG) {
            logHandler("EpgGrid", "render", null, null, true)
        }
    }
    val localDensity = LocalDensity.current
    val scrollModifier =
        if (scrollerPositionState != null) {
            /**
             * Scroller horizontal limitation
             */
            val scrollHorState = rememberScrollableState { consumpedScroll: Float ->
                val pos = scrollerPositionState.value
                // Dragging right gives a positive delta, which lowers posX. The new value is
                // marked for snapping and passed through addPositionPadding with the row count.
                scrollerPositionState.value =
                    pos.copy(
                            posX = pos.posX - with(localDensity) { consumpedScroll.toDp() },
                            useSnap = true
                        ).addPositionPadding(
                        config,
                        rows.size
                    )
                // The whole delta is reported as consumed, so no horizontal remainder is passed
                // on.
                consumpedScroll
            }
            val horScrollable = Modifier.scrollable(
                state = scrollHorState,
                orientation = Orientation.Horizontal
            )
            /**
             * Scroller vertical limitation
             */
            val scrollVerState = rememberScrollableState { consumpedScroll: Float ->
                val pos = scrollerPositionState.value
                // We should not scroll above
                val maxPossibleScroll = min(with(localDensity) { consumpedScroll.toDp() }, pos.posY);

                // maxPossibleScroll is the smaller of the drag and the current posY. With posY
                // 10dp and a 30dp drag, only 10dp is applied and posY reaches 0. Negative drags
                // pass through unchanged.
                scrollerPositionState.value =
                    pos.copy(
                            posY = pos.posY - maxPossibleScroll,
                            useSnap = true
                        ).addPositionPadding(
                        config,
                        rows.size
                    )
                // Only the applied amount is returned in px, so the cut-off part of a drag counts
                // as unconsumed.
                with(localDensity) { maxPossibleScroll.toPx() }
            }
            // Chaining onto the horizontal modifier gives the box both gesture handlers.
            horScrollable.scrollable(
                state = scrollVerState,
                orientation = Orientation.Vertical
            )
        } else {
            // Without a position state the grid gets no scroll gestures.
            Modifier
        }
    Box(
        modifier = modifier
            .width(config.windowWidth)
            .height(config.dataHeight)
            .then(scrollModifier),
        contentAlignment = Alignment.TopStart

    ) {
        // The position for drawing comes from scrollerState, not from the gesture-driven position
        // state.
        renderScrollContent(rows, config, scrollerState, focusData, nowData, onRetrieveData, onItemFocused, itemRenderer);
    }
}

@Composable
private fun <TItem> renderScrollContent(
    rows: List<EpgGridRow<TItem>>,
    config: EpgGridConfiguration,
    scrollerState: EpgGridScrollerState,
    focusData: EpgGridFocusData? = null,
    nowData: EpgNowData? = null,
    onRetrieveData: ((List<EpgGridRetrieveData>) -> Unit)? = null,
    onItemFocused: ((EpgGridItem<TItem>) -> Unit)?,
    itemRenderer: @Composable (Modifier, EpgGridRowItem<TItem>) -> Unit
) {
    if (AppContext.toComposeScope().toEpgGridFlags().isLoggingEnabled) {
        val logHandler = Logger.handler
        if (logHandler != null && Logger.level <= Logger.Level.DEBUG) {
            logHandler("EpgGridScrollContent", "render", null, null, true)
        }
    }

    /** ** ** ** ** **
     * Provide all data for content generation at once
     * ** ** ** ** ** */

    val epgGridPosition = scrollerState.toPosition()

    val gridContent =
        EpgGridContent<TItem>(
            rows = rows,
            focusData = focusData,
            scrollerPosition = epgGridPosition,
            nowData = nowData,
            onRetrieveData = onRetrieveData
        )

    /** ** ** ** **
     * Calculate the rows to render, the calculator is kept across recompositions
     * ** ** ** ** */

    val rowCalculator = remember {
        // The cache is created and filled once, on first composition.
        EpgGridRowsCache<TItem>().also { it.update(gridContent, config) }
    }
    // The cache is updated again on every recomposition, and this call's result is what gets
    // drawn.
    val gridRows = rowCalculator.update(gridContent, config)

    /** ** ** ** ** **
     * Move content up/left by the scroller position
     * ** ** ** ** ** */

    val localDensity = LocalDensity.current
    // Both offsets are negated, so a larger position moves the content further left and up. The
    // shift is applied as a graphics-layer translation.
    val moveX = -with(localDensity) { epgGridPosition.positionValueX.toPx() };
    val moveY = -with(localDensity) { epgGridPosition.positionValueY.toPx() };

    /** ** ** ** ** ** **
     * RENDER CONTENT
     * ** ** ** ** ** ** */

    Box(
        modifier = Modifier
            .graphicsLayer(
                translationX = moveX,
                translationY = moveY
            )
    ) {
        // Row height comes from config.rowSize.
        renderRows(gridRows, config.rowSize, onItemFocused, itemRenderer)
    }
}
