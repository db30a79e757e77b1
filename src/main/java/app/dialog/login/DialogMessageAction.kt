package app.dialog.login

/** A button of the login dialog was pressed (its id); DialogLoginHandler keeps waiting. */
data class DialogMessageAction(private val id: String = "") : LoginEvent
