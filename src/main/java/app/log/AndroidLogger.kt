/*
 * Forwards each log call to the android.util.Log method of the matching priority, passing tag,
 * message and throwable through unchanged. The configured level and thread flag are only exposed
 * to callers. The write methods do not consult isLoggable themselves.
 */
package app.log

import android.util.Log
import de.meldalio.util.log.LogBackend
import de.meldalio.util.log.Logger

class AndroidLogger(
    private val logLevel: Logger.Level,
    private val showThread: Boolean,
) : LogBackend {

    override fun warn(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    override fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }
    override fun error(tag: String, msg: String, tr: Throwable) {
        Log.e(tag, msg, tr)
    }

    override fun verbose(tag: String, msg: String) {
        Log.v(tag, msg)
    }

    override fun verbose(tag: String, msg: String, tr: Throwable) {
        Log.v(tag, msg, tr)
    }

    override fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    override fun debug(tag: String, msg: String, tr: Throwable) {
        Log.d(tag, msg, tr)
    }

    override fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    override fun info(tag: String, msg: String, tr: Throwable) {
        Log.i(tag, msg, tr)
    }

    override fun warn(tag: String, msg: String, tr: Throwable) {
        Log.w(tag, msg, tr)
    }

    /**
     * Compares by Logger.Level's natural ordering, so a query passes when its level is at or above
     * the configured one. The tag argument plays no part.
     */
    override fun isLoggable(tag: String, level: Logger.Level): Boolean {
        return level >= this.level

    }

    /**
     * Reports the constructor flag as given.
     */
    override val isShowThread: Boolean
        get() = showThread

    override val level: Logger.Level
        get() = logLevel
}
