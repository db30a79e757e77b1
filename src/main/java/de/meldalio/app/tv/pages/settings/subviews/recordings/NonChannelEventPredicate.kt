/*
 * Passes every dialog result except StartMessage, so filtering a dialog stream with it drops only
 * StartMessage results.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import app.dialog.DialogResult
import app.dialog.StartMessage
import io.reactivex.rxjava3.functions.Predicate

internal object NonChannelEventPredicate : Predicate<DialogResult> {
    private fun isNotChannelEvent(result: DialogResult) = result !is StartMessage

    override fun test(result: DialogResult) = isNotChannelEvent(result)
}
