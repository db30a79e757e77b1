/*
 * Draws a lane indicator positioned through the enclosing PositionTracker and driven by the given
 * lane state. Its content is the animated other-program-instances lane.
 */
package detailpage

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lane.drawLaneIndicator
import app.lane.PositionTracker
import app.list.ListSelectionState
import de.meldalio.android.compose.foundation.LaneState

class ScrollableLaneSection(
    private val laneState: MutableState<LaneState>,
    private val laneItems: State<DetailPage.DetailPageData>,
    private val selection: ListSelectionState
) {

    @Composable
    fun PositionTracker.drawScrollableSection() {
        drawLaneIndicator(
            modifier = Modifier.padding(
                top = 77.dp / 2
            ).positionModifier(),
            laneState = laneState,
            content = { with(AnimatedLaneOpacityContent(laneItems, selection)) { drawAnimatedLane() } }
        )
    }
}
