/*
 * Links the wizard model's companion to its GlobalClassIDs entry, which classId returns.
 */
package app.devicecontrol.pages

import de.meldalio.annotation.identifier.GlobalClassIDs

val DeviceControlWizardModel.Companion.classID get() = GlobalClassIDs.DeviceControlWizardModel
