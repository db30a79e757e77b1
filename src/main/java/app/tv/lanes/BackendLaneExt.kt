/*
 * Converts a lane item into stage data by handing its lane response to the matching toStageData.
 * If the item has no response, or the conversion gives null, the result is the empty stage data,
 * so callers never receive null.
 */
package app.tv.lanes

import android.content.Context
import app.lanes.LaneItem
import app.monitoring.context.SystemMonitoringParameter
import app.stage.preview.StageState
import androidx.compose.ui.graphics.Color as BackgroundStyle
import de.meldalio.android.compose.ui.background.Behavior
import tvhs.model.GridItem

suspend fun LaneItem.toStageData(
    context: Context,
    onSelection: (String?, Behavior, BackgroundStyle?) -> Unit,
    onClick: (GridItem) -> Unit,
    monitoringParams: SystemMonitoringParameter
): StageState.StageData {
    val response = laneResponse ?: return StageState.StageData.EmptyStageData
    return response.toStageData(
        context = context,
        onSelection = onSelection,
        onClick = onClick,
        monitoringParams = monitoringParams
    ) ?: StageState.StageData.EmptyStageData
}
