/*
 * Draws one landscape lane of search results. content wraps the lane in a Box whose modifier comes
 * from the PositionTracker, with 36 dp of bottom padding and a layer alpha taken from the page
 * scroll offset. Inside the Box, Lanes.renderLaneBaseLandscape gets a key built from laneKey and
 * laneIndex, plus the current selection and its callback from selectionState.
 */
package de.meldalio.android.compose.ui.templates.searchResultPage

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import fenvelor.FenveLor as Lanes
import fenvelor.renderLaneBaseLandscape
import app.lane.PositionTracker
import app.list.ListSelectionState
import tv.theme.AppTheme

class LandscapeLaneContent(
    private val scrollState: ScrollState,
    private val dp: Dp,
    private val laneKey: String,
    private val laneIndex: Int,
    private val laneItem: Lanes.LaneItem<Tiles.BaseTile<*, *>>,
    private val selectionState: ListSelectionState
) {
    @Composable
    fun content(positionTracker: PositionTracker) {
        // The graphicsLayer lambda has Density as its receiver, so dp.toPx() works there, and it
        // reads scrollState in the layer phase, so alpha updates without recomposing; the same dp
        // serves as both fade distances.
        val modifier = positionTracker
            .positionModifier(modifier = Modifier.padding(bottom = (72.dp / 2)))
            .graphicsLayer {
                // Alpha follows the current scroll position
                alpha = positionTracker.computeAlpha(
                    scrollState.value,
                    fadeOut = dp.toPx(),
                    fadeIn = dp.toPx(),
                    threshold = 0.4f,
                    max = 0f
                )
            }
        // For example, laneKey "results" and laneIndex 3 give "results3_landscape".
        val modifierKey = laneKey + laneIndex + "_landscape"

        val selection = selectionState.selection
        val onSelectionChanged = selectionState.onSelectionChanged
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            // shouldFadeForPagination is true only below six tiles: 5 tiles give true, 6 give
            // false.
            Lanes.renderLaneBaseLandscape(
                modifier = Modifier.padding(start = AppTheme.spacing.start, end = AppTheme.spacing.end),
                laneKey = modifierKey,
                laneItem = laneItem as Lanes.LaneItem<Tiles.ILandscapeTile<*, *>>,
                shouldFadeForPagination = laneItem.tiles.size < 6,
                selection = selection,
                onSelectionChanged = onSelectionChanged
            )
        }
    }
}
