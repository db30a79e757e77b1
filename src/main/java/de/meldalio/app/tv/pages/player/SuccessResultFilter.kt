/*
 * Accepts a dialog result only when it is a MessageEvent; any other result type is filtered out.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Predicate
import app.dialog.DialogResult
import app.dialog.MessageEvent

object SuccessResultFilter : Predicate<DialogResult> {

    override fun test(t: DialogResult): Boolean = isSuccess(t)

    fun isSuccess(it: DialogResult): Boolean {
        return it is MessageEvent
    }
}
