package detailpage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import app.list.ListSelectionState
import app.monitoring.context.BaseAttribute
import de.meldalio.systemmonitoring.LaneTypes
import frame.DemoPageFrameScope
import valraren.ValraRenScreen
import app.navigation.ResourceIds

class AnimatedLaneOpacityContent(
    private val laneItems: State<EventClock.LaneItemsState>,
    private val selection: ListSelectionState
) {

    @Composable
    fun DemoPageFrameScope.drawAnimatedLane() {
        // Monitoring attributes describe this lane type and a name built from the title plus the
        // instance count.
        ValraRenScreen.MonitoringContext(
            attributes = listOf(
                BaseAttribute.LaneTypeAttribute(LaneTypes.OtherProgramInstancesLane),
                BaseAttribute.LaneNameAttribute(body = stringResource(ResourceIds.otherProgramInstancesTitle) + " " + laneItems.value.otherInstances.size)
            )
        ) {
            OtherProgramInstancesLaneContent(laneItems, selection).drawLaneContent()
        }
    }
}
