/*
 * Gives the wizard page's companion its global class identifier.
 */
package app.ftu

import de.meldalio.annotation.identifier.GlobalClassIDs

val FTUWizardPage.Companion.classID: GlobalClassIDs
    get() = GlobalClassIDs.FTUWizardPage
