/*
 * Passes only dialog results that are message events, dropping every other result type.
 */
package app.compose

import app.dialog.DialogResult
import app.dialog.MessageEvent
import io.reactivex.rxjava3.functions.Predicate

internal object SubscriptionEventFilter : Predicate<DialogResult> {
    override fun test(it: DialogResult): Boolean = (it is MessageEvent)
}
