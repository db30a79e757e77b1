/*
 * Accepts ConfirmMessage, DismissMessage and AbortMessage and rejects every other dialog result
 * type, such as StartMessage. A stream filtered with it therefore keeps just these three result
 * types.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import app.dialog.AbortMessage
import app.dialog.ConfirmMessage
import app.dialog.DialogResult
import app.dialog.DismissMessage
import io.reactivex.rxjava3.functions.Predicate

internal object PlayableEventPredicate : Predicate<DialogResult> {
    private fun isPlayableEvent(result: DialogResult) = when (result) {
        is ConfirmMessage -> true
        is DismissMessage -> true
        is AbortMessage -> true
        else -> false
    }

    override fun test(result: DialogResult) = isPlayableEvent(result)
}
