/*
 * Gives the login wizard model's companion its global class identifier.
 */
package app.login2

import de.meldalio.annotation.identifier.GlobalClassIDs

val LoginWizardModel.Companion.classID: GlobalClassIDs
    get() = GlobalClassIDs.LoginWizardModel
