package de.meldalio.app.tv.pages.recordingList

import io.reactivex.rxjava3.functions.Predicate as m_2

import app.dialog.DialogMessageKindI
import app.dialog.ConfirmMessage as DialogMessageKindJ
import app.dialog.DialogResult

internal object SecondaryRecordingFilter : m_2<DialogResult> {
    /**
     * True only for a DialogMessageKindJ or DialogMessageKindI result.
     */
    override fun test(result: DialogResult): Boolean {
        return result is DialogMessageKindJ
                || result is DialogMessageKindI
    }
}
