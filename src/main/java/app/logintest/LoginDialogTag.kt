/*
 * Adds a fixed debug log tag to the login test screen's companion.
 */
package app.logintest

val LoginTestScreen.Companion.logTag get() = "LoginDialogTest"
