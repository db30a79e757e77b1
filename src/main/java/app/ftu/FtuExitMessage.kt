package app.ftu

import app.dialog.MessageEvent

/** The exit dialog's OK while "show again" stays checked: the wizard ends and comes back later. */
data class FtuExitMessage(override val message: String = "") : MessageEvent
