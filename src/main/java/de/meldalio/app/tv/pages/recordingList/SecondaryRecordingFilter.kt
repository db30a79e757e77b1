/*
 * Stream predicate that keeps a dialog result only if it is a ConfirmMessage, imported as
 * DialogMessageKindJ, or a DialogMessageKindI.
 */
package de.meldalio.app.tv.pages.recordingList

import io.reactivex.rxjava3.functions.Predicate

import app.dialog.DialogMessageKindI
import app.dialog.ConfirmMessage as DialogMessageKindJ
import app.dialog.DialogResult

internal object SecondaryRecordingFilter : Predicate<DialogResult> {
    override fun test(result: DialogResult): Boolean {
        return result is DialogMessageKindJ
                || result is DialogMessageKindI
    }
}
