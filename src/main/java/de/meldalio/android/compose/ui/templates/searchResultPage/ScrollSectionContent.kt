/*
 * Draws one audio lane of the search results inside a box whose position is tracked by the
 * receiving PositionTracker and whose alpha fades with the scroll offset. The fade block is
 * remembered per tracker and scroll state, so recomposition reuses the same instance.
 */
package de.meldalio.android.compose.ui.templates.searchResultPage

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.lane.PositionTracker
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import fenvelor.FenveLor as Lanes
import fenvelor.TypedLaneItem
import app.list.ListSelectionState
import tv.theme.AppTheme

@Composable
fun PositionTracker.ScrollSectionContent(
    scrollState: ScrollState,
    padding: Dp,
    key: String,
    index: Int,
    lane: Lanes.LaneItem<Tiles.BaseTile<*, *>>,
    selection: ListSelectionState,
) {

    // The bottom padding works out to 36.dp (72.dp / 2), spacing this lane from the next one.
    Box(
        modifier = trackPosition(Modifier.padding(bottom = 72.dp / 2))
            .graphicsLayer(
                remember(this@ScrollSectionContent, scrollState) {
                    // The block reads scrollState.value when the layer is drawn, so the alpha
                    // follows scrolling without rebuilding this lambda.
                    FadeLayerLambda(this@ScrollSectionContent, scrollState, padding)
                },
            ),
    ) {
        // The cast holds because SearchResultsContent routes a lane here only when its first tile
        // is an AudioTile. The lane key joins key, index and a suffix, so "search" with index 2
        // gives "search2_audio". fitsScreen is true for at most six tiles.
        Lanes.TypedLaneItem(
            modifier = Modifier.padding(start = AppTheme.spacing.small, end = AppTheme.spacing.pageEnd),
            laneKey = key + index + "_audio",
            lane = lane as Lanes.LaneItem<Tiles.AudioTile<*>>,
            fitsScreen = lane.tiles.size < 7,
            listSelection = selection.selection,
            listSelectionChanged = selection.onSelectionChanged,
        )
    }
}
