package de.meldalio.app.tv.pages.player

import Jc.m_2
import app.dialog.DialogResult
import app.dialog.MessageEvent

object SuccessResultFilter : m_2<DialogResult> {

    override fun test(t: DialogResult): Boolean = isSuccess(t)

    /**
     * Only MessageEvent results count as success, and every other DialogResult is rejected.
     */
    fun isSuccess(it: DialogResult): Boolean {
        return it is MessageEvent
    }
}
