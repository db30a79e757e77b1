/*
 * Gives the fixed class identifier that WizardDialogModel reports as its classId.
 */
package wizard

import de.meldalio.annotation.identifier.GlobalClassIDs

internal fun WizardDialogModel.Companion.resolveClassId(): GlobalClassIDs =
    GlobalClassIDs.DialogWizardModel
