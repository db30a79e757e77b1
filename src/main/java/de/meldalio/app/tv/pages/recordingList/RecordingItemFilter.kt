/*
 * Stream predicate that passes a dialog result only when it is a DialogMessageConfirmationOption
 * or a DialogMessageKindI, filtering out all other results.
 */
package de.meldalio.app.tv.pages.recordingList

import io.reactivex.rxjava3.functions.Predicate

import app.dialog.DialogMessageKindI
import app.dialog.DialogResult
import app.overlay.DialogMessageConfirmationOption

internal object RecordingItemFilter : Predicate<DialogResult> {
    override fun test(result: DialogResult): Boolean {
        return result is DialogMessageConfirmationOption
                || result is DialogMessageKindI
    }
}
