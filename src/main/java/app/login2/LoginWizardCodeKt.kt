/*
 * Supplies the fixed log tag for the login-code page content.
 */
package app.login2

val LoginWizardCodeScreen.Content.TAG: String
    get() = "LoginWizardCodePage"
