/*
 * Login event holding a private id and compared by value.
 */
package app.dialog.login

data class BEDialogMessageStart(private val id: String = "") : LoginEvent
