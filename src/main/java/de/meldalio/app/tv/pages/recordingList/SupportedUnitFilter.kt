/*
 * Lets through only dialog results that are a ConfirmMessage or a DismissMessage; all other
 * results are dropped.
 */
package de.meldalio.app.tv.pages.recordingList

import io.reactivex.rxjava3.functions.Predicate
import app.dialog.ConfirmMessage as DialogPrimaryAction
import app.dialog.DialogResult
import app.dialog.DismissMessage as DialogSecondaryAction

object SupportedUnitFilter : Predicate<DialogResult> {

    override fun test(it: DialogResult) = it is DialogPrimaryAction || it is DialogSecondaryAction
}
