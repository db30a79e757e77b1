/*
 * Maps the exit dialog model's companion to its global class identifier.
 */
package app.ftu

import de.meldalio.annotation.identifier.GlobalClassIDs

val ExitDialogModel.Companion.classID: GlobalClassIDs
    get() = GlobalClassIDs.FTUWizardExitDialogModel
