/*
 * On each tick, rewrites the notification message as the reloading text followed by a new line of
 * dots.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import android.content.Context
import io.reactivex.rxjava3.functions.Consumer
import app.notification.NotificationModelImpl
import resources.R
import app.text.getString

internal class ElapsedTimeConsumer(
    private val notification: NotificationModelImpl,
    private val context: Context
) : Consumer<Long> {
    private fun updateElapsedText(elapsed: Long) {
        // The dot count cycles from 1 to 10: tick 0 gives one dot, tick 9 gives ten, and tick 10
        // gives one again.
        notification.message = getString(context, R.string.settings_recordings_channelmgmt_reloading_channels) + "\n" + ".".repeat((elapsed % 10 + 1).toInt())
    }

    override fun accept(elapsed: Long) {
        updateElapsedText(elapsed)
    }
}
