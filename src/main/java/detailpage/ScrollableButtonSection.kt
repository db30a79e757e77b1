package detailpage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.function.ButtonLane
import app.function.SingletonHolder
import app.lane.LaneIndicator
import app.lane.PositionTracker
import app.monitoring.context.BaseAttribute
import app.navigation.layer.NavigationOverrides
import de.meldalio.android.compose.foundation.LaneState
import de.meldalio.systemmonitoring.LaneTypes
import valraren.ValraRenScreen

internal class ScrollableButtonSection(
    private val label: MutableState<LaneState>,
    private val scrollThreshold: MutableState<Boolean>,
    private val laneItems: State<EventClock.LaneItemsState>,
) {

    @Composable
    fun content(position: PositionTracker) {
        // The two trailing lambdas are positional after named arguments, so they bind by parameter
        // order; reordering that signature changes which lambda receives offsets.
        LaneIndicator.drawLaneIndicator(
            modifier = position.positionModifier(Modifier),
            label = label,
            topOffset = 0.0f,
            bottomOffset = 1.0f,
            { offsetY -> scrollThreshold.value = offsetY > 0.7f },
            {
                ValraRenScreen.DEFAULT.show(
                    events = listOf(BaseAttribute.LaneTypeAttribute(LaneTypes.ButtonLane))
                ) {
                    SingletonHolder.ButtonLane(
                        enableObsoleteVisualSelection = true,
                        singularButtons = laneItems.value.buttons,
                        pairedButtons = laneItems.value.secondaryButtons,
                        navigationOverrides = NavigationOverrides(
                            onLeft = { "" },
                            onRight = { "" },
                        )
                    )
                }
            },
        )
    }
}
