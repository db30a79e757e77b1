package de.meldalio.app.tv.pages.settings.subviews.recordings

import Jc.m_2
import dialog.CancelEvent
import dialog.ConfirmEvent
import dialog.DialogEvent
import dialog.DismissEvent

/** Accepts confirm, cancel and dismiss events. */
internal object ButtonEventPredicate : m_2<DialogEvent> {
    override fun test(item: DialogEvent): Boolean {
        // Any other DialogEvent subtype is rejected.
        return item is ConfirmEvent || item is CancelEvent || item is DismissEvent
    }
}
