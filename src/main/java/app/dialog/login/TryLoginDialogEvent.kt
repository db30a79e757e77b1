package app.dialog.login

/**
 * Credentials typed in the dialog; remember is copied into contextSam.persistLogin.
 */
data class TryLoginDialogEvent(
    val username: String,
    val password: String,
    val remember: Boolean
) : LoginEvent {
    // the password is masked so the event can be logged safely
    override fun toString(): String =
        "BETryLoginDialogEvent(username=$username, password=***, remember=$remember)"
}
