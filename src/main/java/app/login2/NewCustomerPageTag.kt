/*
 * Tag for the new-customer page, used to build its container key.
 */
package app.login2

val NewCustomerPage.Companion.TAG: String
    get() = "LoginWizardNewCustomerPage"
