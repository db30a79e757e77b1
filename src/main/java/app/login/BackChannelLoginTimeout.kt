package app.login

import app.dialog.DismissEvent

/**
 * Event which indicates that the timeout in case of a back channel login was reached.
 */
data class BackChannelLoginTimeout(private val id: String = "timeout") : DismissEvent {

    /**
     * Replaces the generated data class output and prints a name that differs from the class name.
     */
    override fun toString(): String = "BackChannelLoginDialogTimeout(id=$id)"
}
