/*
 * Adds a fixed tag string to the LoginWizardScreens companion, read as TAG.
 */
package app.login2

val LoginWizardScreens.Companion.TAG: String
    get() = "LoginWizardStartPage"
