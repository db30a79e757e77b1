/*
 * Supplies the fixed log tag for the Amazon federation screen.
 */
package app.login2

val FederateAmazonScreen.Companion.TAG: String
    get() = "LoginWizardFederateAmazon"
