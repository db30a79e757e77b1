/*
 * Lets only the three button outcomes of a dialog through: confirm, cancel and dismiss events
 * pass, and any other dialog result type is dropped from the stream.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import io.reactivex.rxjava3.functions.Predicate
import app.dialog.CancelMessage as CancelEvent
import app.dialog.ConfirmMessage as ConfirmEvent
import app.dialog.DialogResult as DialogEvent
import app.dialog.DismissEvent

/** Accepts confirm, cancel and dismiss events. */
internal object ButtonEventPredicate : Predicate<DialogEvent> {
    override fun test(item: DialogEvent): Boolean {
        return item is ConfirmEvent || item is CancelEvent || item is DismissEvent
    }
}
