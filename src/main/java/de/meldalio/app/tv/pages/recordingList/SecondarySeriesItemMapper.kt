/*
 * Maps a dialog result to true only when it is a ConfirmMessage; any other result maps to false.
 */
package de.meldalio.app.tv.pages.recordingList

import io.reactivex.rxjava3.functions.Function

import app.dialog.ConfirmMessage as DialogMessageKindJ
import app.dialog.DialogResult

internal object SecondarySeriesItemMapper : Function<DialogResult, Boolean> {
    override fun apply(result: DialogResult): Boolean {
        return result is DialogMessageKindJ
    }
}
