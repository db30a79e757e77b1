/*
 * A dismiss event carrying the entered credentials and the remember choice; its string form hides
 * the password.
 */
package app.overlay

import app.dialog.DismissEvent

data class TryLoginDialogEvent(
            val username: String,
            val password: String,
            val remember: Boolean
    ) : DismissEvent {

    // The password is masked
    override fun toString(): String =
        "TryLoginDialogEvent(username=$username,password=xxxx,remember=$remember)"
}
