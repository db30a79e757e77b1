/*
 * Draws one lane of tiles below the maxi player's top section, with a fade driven by the shared
 * scroll state. The row's id is the title followed by its index. The Next and Previous key helpers
 * use that same scheme to give the ids of the neighbouring rows. The first row instead points up
 * to the functional buttons or the progress bar, depending on visibility. The companion invoke
 * maps a caller's parameter names onto the constructor.
 */
package app.player.ui

import fenvelor.FenveLor
import fenvelor.renderRow

import app.navigation.layer.FocusNeighbors

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp

import de.meldalio.android.compose.ui.molecules.tile.Tiles

import app.lane.PositionTracker

import app.list.ListSelectionState

/**
 * One instance serves one row. rowIndex decides both the row's own id and its focus neighbors.
 */
internal class TileRowContent(
    private val scrollState: ScrollState,
    private val startFadePx: Dp,
    private val endFadePx: Dp,
    private val totalPx: Dp,
    private val title: String,
    private val rowIndex: Int,
    private val tiles: Pair<FenveLor.LaneItem<Tiles.TypedTile<*, *>>, Boolean>,
    private val selectionState: ListSelectionState,
    private val visibilityState: MutableState<PlayerPageStates.MaxiPlayerVisibilityState>
) {

    @Composable
    fun renderTiles(scopeMarker: PositionTracker) {
        // Positions the row through scopeMarker so the lane can track where it sits.
        Box(
            modifier = scopeMarker.trackPosition(Modifier)
                .graphicsLayer(
                    remember(scrollState, startFadePx, endFadePx, totalPx) {
                        FadeGraphicsLayer(
                            scrollState = scrollState,
                            startFadePx = startFadePx,
                            endFadePx = endFadePx,
                            totalPx = totalPx
                        )::applyGraphicsAlpha
                    }
                )
        ) {
            // This id must match what NextKey and PreviousKey produce for neighbouring rows, and
            // the title+0 the top section points down to.
            FenveLor.renderRow(
                id = title + rowIndex,
                modifier = Modifier.padding(
                    start = PlayerPageStates.Dimens.startPadding,
                    bottom = PlayerPageStates.Dimens.bottomPadding
                ),
                contentProvider = tiles.first,
                alternativeTiles = tiles.second,
                selection = selectionState.selection,
                onSelectionChanged = selectionState.onSelectionChanged,
                focusNeighbors = FocusNeighbors(
                    up = if (rowIndex == 0) {
                        remember(visibilityState) {
                            ButtonsOrProgressTag(visibilityState = visibilityState)::tag
                        }
                    } else {
                        // Other rows go up to the row at rowIndex - 1.
                        remember(title, rowIndex) {
                            PreviousKey(title = title, rowIndex = rowIndex)::key
                        }
                    },
                    down = remember(title, rowIndex) {
                        NextKey(title = title, rowIndex = rowIndex)::key
                    }
                )
            ) { }
        }
    }

    /**
     * Calls to TileRowContent with the caller's names resolve here, because they differ from the
     * constructor's names. mainOffset becomes the fade start, offsetParameter the fade end and
     * vertSpacing the fade total.
     */
    companion object {
        /**
         * The maxi player's tile sections' form ([TileSectionsContent]): the row fades from [mainOffset] over [offsetParameter]
         * and [vertSpacing]; it is the lane at [position] below [sectionTitle].
         */
        operator fun invoke(
            scrollState: ScrollState,
            mainOffset: Dp,
            offsetParameter: Dp,
            vertSpacing: Dp,
            sectionTitle: String,
            position: Int,
            lane: Pair<FenveLor.LaneItem<Tiles.TypedTile<*, *>>, Boolean>,
            focusedIndexState: ListSelectionState,
            visibilityState: MutableState<PlayerPageStates.MaxiPlayerVisibilityState>,
        ) = TileRowContent(
            scrollState = scrollState, startFadePx = mainOffset, endFadePx = offsetParameter, totalPx = vertSpacing, title = sectionTitle,
            rowIndex = position, tiles = lane, selectionState = focusedIndexState, visibilityState = visibilityState,
        )
    }
}
