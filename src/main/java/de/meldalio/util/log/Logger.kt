package de.meldalio.util.log

import java.util.concurrent.atomic.AtomicLong

@Suppress("NOTHING_TO_INLINE")
class Logger {
    companion object {
        /**
         * With no backend this is UNKNOWN, the lowest level, so threshold checks in log pass; the
         * null sinks are what keep anything from being written.
         */
        val level
            get() = backend?.level ?: Level.UNKNOWN
        var backend: LogBackend? = null
        var verboseSink: ((tag: String, msg: String, tr: Throwable?, showThread: Boolean?, showLogId: Boolean?) -> Unit)? = null
        var debugSink: ((tag: String, msg: String, tr: Throwable?, showThread: Boolean?, showLogId: Boolean?) -> Unit)? = null
        var infoSink: ((tag: String, msg: String, tr: Throwable?, showThread: Boolean?, showLogId: Boolean?) -> Unit)? = null
        var warnSink: ((tag: String, msg: String, tr: Throwable?, showThread: Boolean?, showLogId: Boolean?) -> Unit)? = null
        var errorSink: ((tag: String, msg: String, tr: Throwable?, showThread: Boolean?, showLogId: Boolean?) -> Unit)? = null

        private fun buildMessage(backend: LogBackend, msg: String, showThread: Boolean?, showLogId: Boolean?): String {
            // A null showThread defers to the backend default, while showLogId prints only when it
            // is explicitly true. Example: "[main] [7] hello".
            val showThread = showThread ?: backend.isShowThread
            val prefixBuilder = StringBuilder()
            if (showThread) prefixBuilder.append("[${Thread.currentThread().name}] ")
            if (showLogId == true) prefixBuilder.append("[${logIdCounter.incrementAndGet()}] ")
            prefixBuilder.append(msg)
            return prefixBuilder.toString()
        }

        /**
         * Each sink captures the backend given here, not the field, so assigning backend directly
         * changes level but not where messages go.
         */
        fun install(backend: LogBackend) {
            this.backend = backend
            debugSink = { tag, msg, tr, showThread, showLogId ->
                if (backend.isLoggable(tag, Level.DEBUG)) {
                    if (tr != null) backend.debug(tag, buildMessage(backend, msg, showThread, showLogId), tr)
                    else backend.debug(tag, buildMessage(backend, msg, showThread, showLogId))
                }
            }
            verboseSink = { tag, msg, tr, showThread, showLogId ->
                if (backend.isLoggable(tag, Level.VERBOSE)) {
                    if (tr != null) backend.verbose(tag, buildMessage(backend, msg, showThread, showLogId), tr)
                    else backend.verbose(tag, buildMessage(backend, msg, showThread, showLogId))
                }
            }
            infoSink = { tag, msg, tr, showThread, showLogId ->
                if (backend.isLoggable(tag, Level.INFO)) {
                    if (tr != null) backend.info(tag, buildMessage(backend, msg, showThread, showLogId), tr)
                    else backend.info(tag, buildMessage(backend, msg, showThread, showLogId))
                }
            }
            warnSink = { tag, msg, tr, showThread, showLogId ->
                if (backend.isLoggable(tag, Level.WARN)) {
                    if (tr != null) backend.warn(tag, buildMessage(backend, msg, showThread, showLogId), tr)
                    else backend.warn(tag, buildMessage(backend, msg, showThread, showLogId))
                }
            }
            errorSink = { tag, msg, tr, showThread, showLogId ->
                if (backend.isLoggable(tag, Level.ERROR)) {
                    if (tr != null) backend.error(tag, buildMessage(backend, msg, showThread, showLogId), tr)
                    else backend.error(tag, buildMessage(backend, msg, showThread, showLogId))
                }
            }
        }

        // all sinks stay null until a backend is installed
        inline fun log(level: Level, tag: String, showThread: Boolean? = null, showLogId: Boolean? = null, msgCb: () -> String) {
            // this.level is the installed threshold, and the bare level is the message's own.
            // msgCb runs only when the sink exists and the threshold allows it, and UNKNOWN falls
            // to the empty branch.
            when (level) {
                Level.DEBUG ->
                    if (debugSink != null && this.level <= Level.DEBUG) debugSink?.invoke(
                        tag,
                        msgCb(),
                        null,
                        showThread,
                        showLogId
                    )
                Level.VERBOSE ->
                    if (verboseSink != null && this.level <= Level.VERBOSE) verboseSink?.invoke(
                        tag,
                        msgCb(),
                        null,
                        showThread,
                        showLogId
                    )
                Level.INFO ->
                    if (infoSink != null && this.level <= Level.INFO) infoSink?.invoke(
                        tag,
                        msgCb(),
                        null,
                        showThread,
                        showLogId
                    )
                Level.WARN ->
                    if (warnSink != null && this.level <= Level.WARN) warnSink?.invoke(
                        tag,
                        msgCb(),
                        null,
                        showThread,
                        showLogId
                    )
                Level.ERROR ->
                    if (errorSink != null && this.level <= Level.ERROR) errorSink?.invoke(tag, msgCb(), null, showThread, showLogId)
                else -> {}
            }
        }

        /**
         * Shared by all levels and threads. The first id is 1, and it advances only for messages
         * that reach a backend with ids shown.
         */
        val logIdCounter = AtomicLong()
    }

    /**
     * Declaration order is severity order. The comparisons in log use ordinals, so reordering
     * changes what gets filtered.
     */
    enum class Level {
        UNKNOWN, VERBOSE, DEBUG, INFO, WARN, ERROR;
    }
}
