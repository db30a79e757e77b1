package app.settings.components

import app.dialog.DialogModel
import de.meldalio.annotation.identifier.GlobalClassIDs
import storage.StorageSpaceInfo

/**
 * The props supplied to the cloud storage info dialog.
 */
class CloudStorageInfoProps(
    val space: StorageSpaceInfo,
    val numberOfFinishedOrRunningPVRs: Int,
    val numberOfPlannedPVRs: Int,
    val numberOfFailedPVRs: Int
) : DialogModel {
    /**
     * Read through the companion extension, so every instance reports the same class ID.
     */
    override val classId: GlobalClassIDs = Companion.classID()

    /**
     * Declared empty so that companion extensions such as classID() can attach to it.
     */
    companion object
}
