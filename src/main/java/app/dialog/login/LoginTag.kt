/*
 * Log tag that DialogLoginHandler passes to its debug and event log calls.
 */
package app.dialog.login

val DialogLoginHandler.Companion.TAG: String
    get() = "BEDialogLoginHandler"
