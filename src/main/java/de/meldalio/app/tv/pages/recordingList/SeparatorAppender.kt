package de.meldalio.app.tv.pages.recordingList

import Jc.e_2

import app.notification.NotificationModelImpl

class SeparatorAppender(private val notification:NotificationModelImpl): e_2<Long>{
    override fun a(index: Long) {
        //add a dot to the message
        appendSeparator(index)
    }
    /**
     * The index is ignored; each call adds one dot, so "Saving" becomes "Saving." and then
     * "Saving..".
     */
    private fun appendSeparator(index: Long) {
        notification.message = notification.message + "."
    }
}
