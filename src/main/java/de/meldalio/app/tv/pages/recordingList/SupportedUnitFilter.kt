package de.meldalio.app.tv.pages.recordingList

import Jc.Predicate
import dialog.DialogPrimaryAction
import app.dialog.DialogResult
import dialog.DialogSecondaryAction

object SupportedUnitFilter : Predicate<DialogResult> {

    /**
     * Only primary or secondary actions pass, and any other dialog result is dropped.
     */
    override fun test(it: DialogResult) = it is DialogPrimaryAction || it is DialogSecondaryAction
}
