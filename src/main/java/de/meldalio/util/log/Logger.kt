/*
 * Routes log calls at five severity levels to one installed LogBackend. install stores the backend
 * and builds one sink lambda per level; until it runs every sink is null and every call returns
 * without building its message. Each call passes two gates. First, the companion's threshold, read
 * from the backend's level, decides before the message lambda runs. Then, inside the sink, the
 * backend's isLoggable decides per tag. The sink prefixes the text with the thread name and a
 * running log id as asked, then calls the backend method of that level, with or without the
 * throwable.
 */
package de.meldalio.util.log

import java.util.concurrent.atomic.AtomicLong

@Suppress("NOTHING_TO_INLINE")
class Logger {
    companion object {
        /**
         * With no backend the threshold is UNKNOWN, the lowest level, so it filters nothing;
         * nothing is written then only because the sinks are still null.
         */
        val level
            get() = backend?.level ?: Level.UNKNOWN
        /**
         * Assigning this directly changes the threshold read through level, but the sinks keep
         * calling the backend they captured in install.
         */
        var backend: LogBackend? = null
        /**
         * For every sink, showThread null means use the backend's isShowThread, and only showLogId
         * == true adds a log id.
         */
        var verboseSink: ((tag: String, msg: String, tr: Throwable?, showThread: Boolean?, showLogId: Boolean?) -> Unit)? = null
        var debugSink: ((tag: String, msg: String, tr: Throwable?, showThread: Boolean?, showLogId: Boolean?) -> Unit)? = null
        var infoSink: ((tag: String, msg: String, tr: Throwable?, showThread: Boolean?, showLogId: Boolean?) -> Unit)? = null
        var warnSink: ((tag: String, msg: String, tr: Throwable?, showThread: Boolean?, showLogId: Boolean?) -> Unit)? = null
        var errorSink: ((tag: String, msg: String, tr: Throwable?, showThread: Boolean?, showLogId: Boolean?) -> Unit)? = null

        /**
         * Builds the written text as an optional thread prefix, then an optional id prefix, then
         * the message. The counter advances only when an id is shown, so shown ids run 1, 2, 3
         * without gaps. Example: on thread main with showLogId true and the counter at 4, the
         * result is "[main] [5] hello".
         */
        private fun buildMessage(backend: LogBackend, msg: String, showThread: Boolean?, showLogId: Boolean?): String {
            val showThread = showThread ?: backend.isShowThread
            val prefixBuilder = StringBuilder()
            if (showThread) prefixBuilder.append("[${Thread.currentThread().name}] ")
            if (showLogId == true) prefixBuilder.append("[${logIdCounter.incrementAndGet()}] ")
            prefixBuilder.append(msg)
            return prefixBuilder.toString()
        }

        /**
         * Each of the five sinks captures the given backend; calling install again replaces all of
         * them together with the stored backend.
         */
        fun install(backend: LogBackend) {
            this.backend = backend
            // The per-tag isLoggable check comes before the message is prefixed, so a rejected tag
            // costs no string building; a non-null throwable selects the backend overload that
            // takes it.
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
            // Unlike write, this never hands on a throwable but does forward showThread and
            // showLogId. The message lambda runs only when the sink exists and the threshold
            // admits the level; with threshold WARN, for example, an INFO call skips msgCb
            // entirely. UNKNOWN falls to the empty branch.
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
         * The message forms the callers use: a lazily built message (`Logger.d(tag) { "..." }`) or
         * a ready one (`Logger.d(tag, "...")`), each with an optional throwable. The long names
         * are the same calls.
         */
        inline fun d(tag: String, tr: Throwable? = null, msgCb: () -> String) = write(Level.DEBUG, tag, tr, msgCb)
        inline fun v(tag: String, tr: Throwable? = null, msgCb: () -> String) = write(Level.VERBOSE, tag, tr, msgCb)
        inline fun i(tag: String, tr: Throwable? = null, msgCb: () -> String) = write(Level.INFO, tag, tr, msgCb)
        inline fun w(tag: String, tr: Throwable? = null, msgCb: () -> String) = write(Level.WARN, tag, tr, msgCb)
        inline fun e(tag: String, tr: Throwable? = null, msgCb: () -> String) = write(Level.ERROR, tag, tr, msgCb)
        inline fun debug(tag: String, tr: Throwable? = null, msgCb: () -> String) = write(Level.DEBUG, tag, tr, msgCb)
        inline fun verbose(tag: String, tr: Throwable? = null, msgCb: () -> String) = write(Level.VERBOSE, tag, tr, msgCb)
        inline fun info(tag: String, tr: Throwable? = null, msgCb: () -> String) = write(Level.INFO, tag, tr, msgCb)
        inline fun warn(tag: String, tr: Throwable? = null, msgCb: () -> String) = write(Level.WARN, tag, tr, msgCb)
        inline fun error(tag: String, tr: Throwable? = null, msgCb: () -> String) = write(Level.ERROR, tag, tr, msgCb)
        /**
         * Ready-message forms wrap the string in a lambda and pass through the same gates; the
         * string itself is already built by the caller, even when it is then dropped.
         */
        fun d(tag: String, message: String, tr: Throwable? = null) = write(Level.DEBUG, tag, tr) { message }
        fun v(tag: String, message: String, tr: Throwable? = null) = write(Level.VERBOSE, tag, tr) { message }
        fun i(tag: String, message: String, tr: Throwable? = null) = write(Level.INFO, tag, tr) { message }
        fun w(tag: String, message: String, tr: Throwable? = null) = write(Level.WARN, tag, tr) { message }
        fun e(tag: String, message: String, tr: Throwable? = null) = write(Level.ERROR, tag, tr) { message }
        fun debug(tag: String, message: String, tr: Throwable? = null) = write(Level.DEBUG, tag, tr) { message }
        fun verbose(tag: String, message: String, tr: Throwable? = null) = write(Level.VERBOSE, tag, tr) { message }
        fun info(tag: String, message: String, tr: Throwable? = null) = write(Level.INFO, tag, tr) { message }
        fun warn(tag: String, message: String, tr: Throwable? = null) = write(Level.WARN, tag, tr) { message }
        fun error(tag: String, message: String, tr: Throwable? = null) = write(Level.ERROR, tag, tr) { message }

        /** Messages that name no tag are written under [DEFAULT_TAG]. */
        const val DEFAULT_TAG = "App"
        /**
         * Default-tag forms never pass a throwable.
         */
        inline fun d(msgCb: () -> String) = write(Level.DEBUG, DEFAULT_TAG, null, msgCb)
        inline fun v(msgCb: () -> String) = write(Level.VERBOSE, DEFAULT_TAG, null, msgCb)
        inline fun i(msgCb: () -> String) = write(Level.INFO, DEFAULT_TAG, null, msgCb)
        inline fun w(msgCb: () -> String) = write(Level.WARN, DEFAULT_TAG, null, msgCb)
        inline fun e(msgCb: () -> String) = write(Level.ERROR, DEFAULT_TAG, null, msgCb)
        inline fun debug(msgCb: () -> String) = write(Level.DEBUG, DEFAULT_TAG, null, msgCb)
        inline fun verbose(msgCb: () -> String) = write(Level.VERBOSE, DEFAULT_TAG, null, msgCb)
        inline fun info(msgCb: () -> String) = write(Level.INFO, DEFAULT_TAG, null, msgCb)
        inline fun warn(msgCb: () -> String) = write(Level.WARN, DEFAULT_TAG, null, msgCb)
        inline fun error(msgCb: () -> String) = write(Level.ERROR, DEFAULT_TAG, null, msgCb)
        /**
         * Ready messages under the default tag exist only at debug and error; log(message) also
         * writes at debug.
         */
        fun d(message: String) = write(Level.DEBUG, DEFAULT_TAG, null) { message }
        fun e(message: String) = write(Level.ERROR, DEFAULT_TAG, null) { message }
        fun log(message: String) = write(Level.DEBUG, DEFAULT_TAG, null) { message }

        /** Like [log], with a throwable handed on to the sink. */
        inline fun write(level: Level, tag: String, tr: Throwable?, msgCb: () -> String) {
            // Returning on a null sink also covers UNKNOWN, for which sinkFor gives no sink. The
            // sink gets null for both display flags, so the backend's thread setting applies and
            // no log id is added. Example: with threshold DEBUG, write(INFO, ...) is written
            // because DEBUG <= INFO.
            val sink = sinkFor(level) ?: return
            if (this.level <= level) sink(tag, msgCb(), tr, null, null)
        }

        /**
         * Exhaustive without an else branch, so a new Level entry will not compile until it is
         * mapped here.
         */
        fun sinkFor(level: Level) = when (level) {
            Level.VERBOSE -> verboseSink
            Level.DEBUG -> debugSink
            Level.INFO -> infoSink
            Level.WARN -> warnSink
            Level.ERROR -> errorSink
            Level.UNKNOWN -> null
        }

        /**
         * The installed threshold and the sinks under the other names the callers read them by;
         * a name that tells no level is the debug sink.
         */
        val logLevel get() = level
        /**
         * These aliases read the current value on every access, so a later install is seen through
         * them too.
         */
        val minLevel get() = level
        val minimumLevel get() = level
        val verboseLogger get() = verboseSink
        val verboseWriter get() = verboseSink
        val debugLogger get() = debugSink
        val debugWriter get() = debugSink
        val infoLogger get() = infoSink
        val warnLogger get() = warnSink
        val warnWriter get() = warnSink
        val errorLogger get() = errorSink
        val errorWriter get() = errorSink
        val logFunction get() = debugSink
        val printer get() = debugSink
        val sink get() = debugSink
        val logSink get() = debugSink
        val logHandler get() = debugSink
        val handler get() = debugSink
        val writer get() = debugSink
        val logWriter get() = debugSink
        val output get() = debugSink

        /**
         * Shared by all sinks and threads; it starts at zero, so the first shown id is 1.
         */
        val logIdCounter = AtomicLong()
    }

    /**
     * Declaration order is the severity order the <= checks use. UNKNOWN ranks lowest and VERBOSE
     * ranks below DEBUG, so a DEBUG threshold drops VERBOSE but admits DEBUG through ERROR.
     */
    enum class Level {
        UNKNOWN, VERBOSE, DEBUG, INFO, WARN, ERROR;
    }
}

/** Verbose message under [tag], as [Logger.v]. */
inline fun v(tag: String, msgCb: () -> String) = Logger.v(tag, null, msgCb)
