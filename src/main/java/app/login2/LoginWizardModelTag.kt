/*
 * Gives the login wizard model's companion its tag string, LoginWizardModel.
 */
package app.login2

val LoginWizardModel.Companion.TAG: String
    get() = "LoginWizardModel"
