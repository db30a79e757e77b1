/*
 * Maps a dialog result to true only when it is a DialogMessageConfirmationOption; every other
 * result yields false.
 */
package de.meldalio.app.tv.pages.recordingList

import io.reactivex.rxjava3.functions.Function

import app.dialog.DialogResult
import app.overlay.DialogMessageConfirmationOption

internal object SeriesItemMapper : Function<DialogResult, Boolean> {
    override fun apply(result: DialogResult): Boolean {
        return result is DialogMessageConfirmationOption
    }
}
