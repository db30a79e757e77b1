/*
 * Draws the recommendations lane of the detail page as a landscape tile row inside a lane
 * indicator bound to a shared lane state. The indicator's offset is written to a shared fraction,
 * the lane's name, count and tiles come from the current page data, and tile selection is read
 * from and reported back through the given selection state.
 */
package detailpage

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.lane.drawLaneIndicator
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import app.lane.PositionTracker
import app.list.ListSelectionState
import app.monitoring.context.BaseAttribute
import app.navigation.ResourceIds
import de.meldalio.android.compose.foundation.LaneState
import de.meldalio.systemmonitoring.LaneTypes
import fenvelor.FenveLor
import fenvelor.renderLaneBaseLandscape
import valraren.ValraRenScreen
import tv.theme.AppTheme

/**
 * All four fields are supplied and owned by the caller; this class only reads or writes them while
 * composing.
 */
internal class ScrollableRecommendationsSection(
    private val label: MutableState<LaneState>,
    private val scrollFraction: MutableState<Float>,
    private val laneItems: State<DetailPage.DetailPageData>,
    private val selection: ListSelectionState,
) {

    @Composable
    fun content(position: PositionTracker) {
        // Top padding is half of 90 dp, so 45 dp; offsets of 0.4 or less are stored as 0, so 0.3
        // stores 0.0 while 0.5 stays 0.5.
        drawLaneIndicator(
            modifier = with(position) { Modifier.padding(top = 90.dp / 2).positionModifier() },
            laneState = label,
            /**Offset value onScroll Lambda**/
            onOpacityChange = { offset -> scrollFraction.value = if (offset > 0.4f) offset else 0.0f },
        ) {
            // The lane name joins the resource string and the number of recommendations with a
            // single space.
            ValraRenScreen.DEFAULT.ValraRenLayout(
                listOf(
                    BaseAttribute.LaneType(LaneTypes.RecommendationLane),
                    BaseAttribute.LaneName(
                        "${stringResource(ResourceIds.Hf)} ${laneItems.value.recommendations.size}"
                    )
                ), ) {
                // The selected index and its change handler pass straight through, so selection
                // lives in the caller's state rather than here.
                FenveLor.renderLaneBaseLandscape(
                    modifier = Modifier.padding(
                        start = AppTheme.padding.start,
                        end = AppTheme.padding.end,
                    ),
                    tag = "recommendationsLane",
                    dataItem = FenveLor.LaneItem<Tiles.TypedTile<*, *>>(
                        title = stringResource(ResourceIds.Hf),
                        numItems = laneItems.value.recommendations.size,
                        tiles = laneItems.value.recommendations,
                    ),
                    listSelection = selection.selection,
                    onIndexChanged = selection.onSelectionChanged,
                )
            }
        }
    }
}
