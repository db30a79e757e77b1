/*
 * Consumer for a Long stream that lengthens the notification message by one dot per emitted value,
 * ignoring the value itself.
 */
package de.meldalio.app.tv.pages.recordingList

import io.reactivex.rxjava3.functions.Consumer

import app.notification.NotificationModelImpl

class SeparatorAppender(private val notification:NotificationModelImpl): Consumer<Long>{
    override fun accept(index: Long) {
        //add a dot to the message
        appendSeparator(index)
    }
    private fun appendSeparator(index: Long) {
        // Each call reads and rewrites the message, so two emissions on "Saving" give "Saving..".
        notification.message = notification.message + "."
    }
}
