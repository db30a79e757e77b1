/*
 * Carries one first-time-usage wizard flow into the dialog layer: the server flow response, pages
 * keyed by string, the start page URL, an optional background and whether the exit prompt is
 * skipped.
 */
package app.ftu

import app.dialog.DialogModel
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.annotation.identifier.GlobalClassIDs
import tvhs.model.FirstTimeUsageFlowResponse
import tvhs.model.FTUPageResponse as FtuPageResponse

class FlowModel(
    val flowResponse: FirstTimeUsageFlowResponse,
    val flowData: Map<String, FtuPageResponse>,
    val firstPageUrl: String,
    val backgroundImage: String? = null,
    val skipExitDialog: Boolean,
    monitoringParams: SystemMonitoringParameter
) : DialogModel {

    override val classId: GlobalClassIDs = FlowModel.classID
    /**
     * Monitoring is scoped to the FTUWizard context once, when the model is built.
     */
    val monitoring = monitoringParams.withContext("FTUWizard")

    companion object
}
