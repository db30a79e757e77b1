package app.logintest

/**
 * Returns a fixed tag; the receiver is not used.
 */
fun LoginTestScreen.Content.getLoginDialogTag() = "LoginDialogTest"
