package detailpage

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.list.ListSelectionState
import fenvelor.FenveLor
import fenvelor.renderLaneBaseLandscape
import tv.theme.AppTheme
import app.navigation.ResourceIds

class OtherProgramInstancesLaneContent(
    private val laneItems: State<EventClock.LaneItemsState>,
    private val selection: ListSelectionState
) {

    @Composable
    fun drawLaneContent() {
        // Lane visibility here is fixed at true; when the lane appears is decided by the caller.
        FenveLor.renderLaneBaseLandscape(
            modifier = Modifier.padding(
                start = AppTheme.spacing.paddingStart,
                end = AppTheme.spacing.paddingEnd
            ),
            testTag = "otherProgramInstancesLane",
            laneItem = FenveLor.LaneItem(
                title = stringResource(ResourceIds.otherProgramInstancesTitle),
                numberOfAllItems = laneItems.value.otherInstances.size,
                items = laneItems.value.otherInstances
            ),
            isVisible = true,
            focusState = selection.focusState,
            onClick = selection.onClick
        )
    }
}
