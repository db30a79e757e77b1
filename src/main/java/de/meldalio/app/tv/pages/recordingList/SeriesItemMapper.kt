package de.meldalio.app.tv.pages.recordingList

import Jc.k_2

import app.dialog.DialogResult
import app.overlay.DialogMessageConfirmationOption

internal object SeriesItemMapper : k_2<DialogResult, Boolean> {
    /**
     * Only a confirmation gives true, so a DialogMessageKindI result gives false.
     */
    override fun apply(result: DialogResult): Boolean {
        return result is DialogMessageConfirmationOption
    }
}
