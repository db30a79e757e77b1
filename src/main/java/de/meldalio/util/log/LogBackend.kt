/*
 * Contract an output must meet to receive Logger's messages: it supplies the minimum level, the
 * default for thread-name prefixes and a per-tag check, plus a write method for each level with
 * and without a throwable.
 */
package de.meldalio.util.log

interface LogBackend {
    val level: Logger.Level
    val isShowThread: Boolean

    fun isLoggable(tag: String, level: Logger.Level): Boolean

    fun verbose(tag: String, msg: String)
    fun verbose(tag: String, msg: String, tr: Throwable)

    fun debug(tag: String, msg: String)
    fun debug(tag: String, msg: String, tr: Throwable)

    fun info(tag: String, msg: String)
    fun info(tag: String, msg: String, tr: Throwable)

    fun warn(tag: String, msg: String)
    fun warn(tag: String, msg: String, tr: Throwable)

    fun error(tag: String, msg: String)
    fun error(tag: String, msg: String, tr: Throwable)
}
