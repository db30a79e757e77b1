/*
 * Renders the sub-assets lane inside a column, animating it in while tiles is non-empty and out
 * when it empties. A lane indicator wraps the lane content and receives the shared laneState. It
 * also reports opacity, which is thresholded and squared into the shared progress state. Inside
 * the indicator, the lane sits in a ValraRenLayout tagged with lane type, name and optional flex
 * id attributes, and renderLane draws the tiles. Position reporting comes from the PositionTracker
 * passed to Content.
 */
package detailpage

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import bbcode.FormattedText
import bbcode.appendRegular
import de.meldalio.android.compose.foundation.LaneState
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.systemmonitoring.LaneTypes
import app.lane.drawLaneIndicator
import app.lane.PositionTracker
import app.list.ListItem
import app.list.ListSelectionState
import app.monitoring.context.BaseAttribute
import fenvelor.FenveLor
import fenvelor.renderLane
import valraren.ValraRenScreen
import tv.theme.AppTheme

/**
 * laneSectionState is the ColumnScope receiver that Content needs. numItems is passed in
 * separately and is not derived from tiles.
 */
class ScrollableLaneSection2(
    private val laneSectionState: ColumnScope,
    private val tiles: Array<ListItem<Tiles.TypedTile<*, *>>>,
    private val laneState: MutableState<LaneState>,
    private val progress: MutableState<Float>,
    private val subAssetsTitle: String?,
    private val numItems: Int,
    private val flexId: Int?,
    private val selectionState: ListSelectionState,
    private val onSelectionChanged: (List<Int>) -> Unit
) {
    /**
     * Must be called from composition with a PositionTracker, whose positionModifier is attached
     * to the animated container.
     */
    @Composable
    fun Content(scope: PositionTracker) {
        val hasTiles = tiles.isNotEmpty()
        // Bringing ColumnScope into scope selects its AnimatedVisibility overload.
        with(laneSectionState) {
            // Setting clip = false on expandIn and shrinkOut lets the lane draw outside its bounds
            // while its size animates.
            AnimatedVisibility(
                visible = hasTiles,
                modifier = with(scope) { Modifier.positionModifier() },
                enter = fadeIn() + expandIn(clip = false),
                exit = fadeOut() + shrinkOut(clip = false)
            ) {
                // Padding works out to 7.5dp top and 21dp bottom. Under the progress rule, 0.5
                // becomes 0.25 and 0.9 becomes 0.81. A missing flexId adds no attribute.
                drawLaneIndicator(
                    modifier = Modifier.padding(
                        start = AppTheme.padding.start,
                        top = 15.dp / 2,
                        bottom = 42.dp / 2
                    ),
                    laneState = laneState,
                    // Progress up to 0.4 counts as none; above it is squared
                    onOpacityChange = remember<(Float) -> Unit> {
                        { progress.value = if (it > 0.4f) it * it else 0f }
                    },
                    content = {
                        val attributes = listOf(
                            BaseAttribute.LaneType(LaneTypes.SubAssetsLane),
                            BaseAttribute.LaneName("$subAssetsTitle $numItems"),
                            flexId?.let { BaseAttribute.LaneFlexId(it) }
                        )

                        ValraRenScreen.ValraRenLayout(
                            attributes = attributes.filterNotNull(),
                        ) {
                            // AnimatedVisibility keeps composing its content during the exit
                            // animation, so this check decides what shows once tiles is empty.
                            if (tiles.isNotEmpty()) {
                                // A null subAssetsTitle passes a null title; any other title
                                // becomes regular formatted text.
                                FenveLor.renderLane(
                                    laneType = "SubAssetsLane",
                                    title = subAssetsTitle?.let { text ->
                                        FormattedText.Builder().appendRegular(text).build()?.annotatedString
                                    },
                                    numItems = numItems,
                                    tiles = tiles,
                                    selectionState = selectionState,
                                    onSelectionChanged = onSelectionChanged
                                )
                            } else {
                                // With no tiles, progress is forced back to 0 instead of keeping
                                // the last value reported by the indicator.
                                progress.value = 0f
                            }
                        }
                    }
                )
            }
        }
    }
}
