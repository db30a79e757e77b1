/*
 * Rx predicate that passes only final or abort notification messages and drops every other kind of
 * notification event.
 */
package de.meldalio.app.tv.pages.recordingList

import io.reactivex.rxjava3.functions.Predicate
import app.notification.NotificationMessageAbort as AbortMessage
import app.notification.NotificationMessageFinal as FinalMessage
import app.notification.NotificationEvent

object NotifiableFilter : Predicate<NotificationEvent> {

    override fun test(it: NotificationEvent) = it is FinalMessage || it is AbortMessage
}
