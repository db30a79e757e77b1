/*
 * Builds the other-program-instances lane inside a ValraRenLayout. The layout gets the lane type
 * and a name made from the title and the current item count. The lane body itself is drawn by
 * OtherProgramInstancesLaneContent.
 */
package detailpage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import app.list.ListSelectionState
import app.monitoring.context.BaseAttribute
import de.meldalio.systemmonitoring.LaneTypes
import androidx.compose.foundation.layout.BoxScope
import valraren.ValraRenScreen
import app.navigation.ResourceIds

class AnimatedLaneOpacityContent(
    private val laneItems: State<DetailPage.DetailPageData>,
    private val selection: ListSelectionState
) {

    @Composable
    fun BoxScope.drawAnimatedLane() {
        ValraRenScreen.DEFAULT.ValraRenLayout(
            attributes = listOf(
                BaseAttribute.LaneType(LaneTypes.OtherProgramInstancesLane),
                BaseAttribute.LaneName(stringResource(ResourceIds.otherProgramInstancesTitle) + " " + laneItems.value.otherProgramInstances.size)
            )
        ) {
            // The same data state and selection are handed on, so the header count and the tiles
            // come from one list.
            OtherProgramInstancesLaneContent(laneItems, selection).drawLaneContent()
        }
    }
}
