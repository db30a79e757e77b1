package app.login

import app.dialog.MessageEvent

/**
 * Event which indicates the user wants to switch from back channel login to normal password login.
 */
data class BackChannelLoginSwitchToPassword(private val id: String = "usePasswordLogin") : MessageEvent {

    /**
     * Exposes the id as the message, "usePasswordLogin" unless another id is given.
     */
    override val message: String
        get() = this.id

    override fun toString(): String = "BackChannelLoginDialogSwitchToPassword(id=$id)"
}
