package app.dialog.login

/** A message the login dialog sent (cancel, finish, ...); DialogLoginHandler waits for the dialog to close. */
data class DialogMessageEvent(private val id: String = "") : LoginEvent
