/*
 * Maps a dialog result to true only when it is a ConfirmMessage, which is imported here as
 * DialogPrimaryAction.
 */
package de.meldalio.app.tv.pages.recordingList

import io.reactivex.rxjava3.functions.Function
import app.dialog.ConfirmMessage as DialogPrimaryAction
import app.dialog.DialogResult

object PrimaryTypeCheck : Function<DialogResult, Boolean> {

    override fun apply(it: DialogResult): Boolean = it is DialogPrimaryAction
}
