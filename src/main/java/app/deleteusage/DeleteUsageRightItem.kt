/*
 * Dialog model for a single delete-usage-right entry, carrying display text, an optional logo,
 * metadata, a delete URL and an optional bookmark. Its class ID and monitoring tag come from
 * companion extensions.
 */
package app.deleteusage

import app.dialog.DialogModel
import app.monitoring.context.SystemMonitoringParameter
import cts.model.Bookmark
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.annotation.identifier.GlobalClassIDs

class DeleteUsageRightItem(
    val itemText: String,
    val logoUrl: String?,
    val metadata: Metadata.MetadataItem,
    val deleteUrl: String,
    val bookmark: Bookmark?,
    monitoringParameter: SystemMonitoringParameter
) : DialogModel {
    /**
     * Reads the companion's classID extension, so every instance reports DeleteUsageRightModel.
     */
    override val classId: GlobalClassIDs = classID

    /**
     * The constructor's parameter is not stored directly; only the copy tagged with this model's
     * TAG is kept.
     */
    val monitoringParameter = monitoringParameter.withContext(TAG)

    companion object

}
