package app.dialog.login

/** What the login dialog sends to DialogLoginHandler. */
interface LoginEvent

/** A notification shown by the login dialog (success, failure, locked). */
interface DialogMessage
