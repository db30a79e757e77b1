/*
 * Gives the wizard page's companion a fixed string tag.
 */
package app.ftu

val FTUWizardPage.Companion.TAG: String
    get() = "FTUWizardPage"
