/*
 * Dialog model for the device-control wizard whose classId comes from a companion extension.
 */
package app.devicecontrol.pages

import app.dialog.DialogModel
import de.meldalio.annotation.identifier.GlobalClassIDs

class DeviceControlWizardModel: DialogModel {
    override val classId: GlobalClassIDs = Companion.classID
    companion object { }
}
