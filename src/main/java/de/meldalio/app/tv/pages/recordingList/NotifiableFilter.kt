package de.meldalio.app.tv.pages.recordingList

import Jc.Predicate
import app.notification.AbortMessage
import app.notification.FinalMessage
import app.notification.NotificationEvent

object NotifiableFilter : Predicate<NotificationEvent> {

    /**
     * Only final or abort events pass, and other notification events are ignored.
     */
    override fun test(it: NotificationEvent) = it is FinalMessage || it is AbortMessage
}
