/*
 * Rewrites a dialog's message with the remaining count each time a timer emits a tick.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import io.reactivex.rxjava3.functions.Consumer
import android.content.Context
import dialogmodel.MessageDialogModel
import res.Strings
import text.formatString

/** Updates the countdown text on ticks. */
internal class CountdownConsumer(
    private val dialogModel: MessageDialogModel,
    private val context: Context,
    private val total: Long,
) : Consumer<Long> {
    override fun accept(t: Long) {
        setCountdownText(tick = t)
    }

    fun setCountdownText(tick: Long) {
        // With total 5, tick 0 gives 4 and tick 4 gives 0, while a tick of 5 or more gives a
        // negative number.
        val remaining = (total - 1L - tick)
        dialogModel.updateMessage(formatString(context, Strings.countdown, remaining.toString()))
    }
}
