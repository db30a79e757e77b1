/*
 * Draws the detail page's button lane inside a lane indicator bound to a shared lane state. The
 * indicator's reported offset updates a shared threshold flag, and the lane's actions are built
 * from the current page data each time the content composes.
 */
package detailpage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.article.ActionButtons
import app.function.PrimaryFunction
import app.lane.drawLaneIndicator
import app.lane.PositionTracker
import app.monitoring.context.BaseAttribute
import de.meldalio.android.compose.foundation.LaneState
import de.meldalio.systemmonitoring.LaneTypes
import valraren.ValraRenScreen

internal class ScrollableButtonSection(
    private val label: MutableState<LaneState>,
    private val scrollThreshold: MutableState<Boolean>,
    private val laneItems: State<DetailPage.DetailPageData>,
) {

    @Composable
    fun content(position: PositionTracker) {
        // The threshold flag becomes true only for offsets above 0.7, so 0.7 itself gives false
        // and 0.71 gives true.
        drawLaneIndicator(
            modifier = with(position) { Modifier.positionModifier() },
            laneState = label,
            aboveValue = 0.0f,
            belowValue = 1.0f,
            { offsetY -> scrollThreshold.value = offsetY > 0.7f },
            {
                // Secondary functions are wrapped in PrimaryFunction so both lists share one
                // element type and can be joined into a single action list.
                ValraRenScreen.DEFAULT.ValraRenLayout(
                    attributes = listOf(BaseAttribute.LaneType(LaneTypes.ButtonLane))
                ) {
                    // The secondary functions follow the primary ones in the same row.
                    ActionButtons.ActionButtonLane(
                        id = "buttonLane",
                        actions = laneItems.value.primaryFunctions +
                            laneItems.value.secondaryFunctions.map(::PrimaryFunction),
                    )
                }
            },
        )
    }
}
