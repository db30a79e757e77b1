package de.meldalio.app.tv.pages.recordingList

import Jc.Function
import dialog.DialogPrimaryAction
import app.dialog.DialogResult

object PrimaryTypeCheck : Function<DialogResult, Boolean> {

    /**
     * Secondary and all other results map to false instead of being filtered out.
     */
    override fun apply(it: DialogResult): Boolean = it is DialogPrimaryAction
}
