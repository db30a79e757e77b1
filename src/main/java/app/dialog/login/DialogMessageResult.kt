package app.dialog.login

/**
 * The login dialog ended (it closed or was disposed); DialogLoginHandler then returns null.
 */
data class DialogMessageResult(private val id: String = "") : LoginEvent
