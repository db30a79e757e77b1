/*
 * Rx error consumer that logs the throwable's string at debug level, and only when a printer is
 * installed. It never rethrows, so a logged error ends there.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import io.reactivex.rxjava3.functions.Consumer
import de.meldalio.util.log.Logger

internal object LogErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        BuildLogErrorConsumer(t)
    }

    fun BuildLogErrorConsumer(it: Throwable) {
        val tag = ChannelManagementComponent.logTag
        val printer = Logger.printer
        if (printer != null && Logger.level <= Logger.Level.DEBUG) {
            printer(tag, "onError: $it", null, null, null)
        }
    }
}
