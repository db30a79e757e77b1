package app.rx.extensions

import io.reactivex.rxjava3.core.Observable
import de.meldalio.rxjava.extensions.LogEventType
import de.meldalio.util.log.Logger

fun <T : Any> Observable<T>.logOnEvents(
    tag: String,
    prefix: String = "",
    level: Logger.Level = Logger.Level.DEBUG,
    enabled: Boolean = true,
    eventType: LogEventType = LogEventType.All,
    transformOnNext: (T) -> Any? = { it }
): Observable<T> {

    // Disabled, or Logger.level above [level]: source returns unchanged, adding no side effects.
    if (!enabled || Logger.level > level) {
        return this
    }

    return when (eventType) {
        LogEventType.All -> {
            this
                .doOnSubscribe {
                    logMessage(level, tag, prefix, "doOnSubscribe")
                }
                .doOnDispose { logDispose(level, tag, prefix) }
                .doOnComplete { logComplete(level, tag, prefix) }
                .doOnError { logMessage(level, tag, prefix, "doOnError - item: $it") }
                .doFinally { logFinally(level, tag, prefix) }
                .doOnNext { logMessage(level, tag, prefix, "doOnNext - item: ${transformOnNext(it)}") }
        }
        // Data logs only items, with transformOnNext applied before formatting.
        LogEventType.Data -> {
            this.doOnNext { logMessage(level, tag, prefix, "doOnNext - item: ${transformOnNext(it)}") }
        }
    }
}

/**
 * The name most callers log a chain under; [formatter] shapes each item like transformOnNext.
 */
fun <T : Any> Observable<T>.logEvents(
    tag: String,
    prefix: String = "",
    level: Logger.Level = Logger.Level.DEBUG,
    enabled: Boolean = true,
    eventType: LogEventType = LogEventType.All,
    formatter: (T) -> Any? = { it }
): Observable<T> = logOnEvents(tag, prefix, level, enabled, eventType, formatter)

/**
 * Logs each error of the chain under [tag]; the error still ends the chain.
 */
fun <T : Any> Observable<T>.logErrors(tag: String): Observable<T> =
    doOnError { Logger.error(tag, "doOnError", it) }

private fun logDispose(
    level: Logger.Level,
    tag: String,
    prefix: String
) {
    logMessage(level, tag, prefix, "doOnDispose")
}

private fun logComplete(
    level: Logger.Level,
    tag: String,
    prefix: String
) {
    logMessage(level, tag, prefix, "doOnComplete")
}

private fun logFinally(
    level: Logger.Level,
    tag: String,
    prefix: String
) {
    logMessage(level, tag, prefix, "doFinally")
}

/**
 * Empty prefix drops the separator: "log - msg" versus "log - p - msg".
 */
private fun logMessage(
    level: Logger.Level,
    tag: String,
    prefix: String,
    message: String
) = Logger.log(level, tag) { "log - ${if (prefix.isEmpty()) message else "$prefix - $message"}" }

/** [logEvents] with its source as the first argument (the static call form). */
fun <T : Any> logObservable(source: Observable<T>, tag: String): Observable<T> = source.logEvents(tag)

/** [logOnEvents] with each item logged as [label] gives it (the continue-watching page's form). */
fun <T : Any> Observable<T>.logOnEvents(tag: String, label: (T) -> Any?): Observable<T> = logOnEvents(tag, transformOnNext = label)

/** [logEvents] under [tag], as the settings pages name it on the stream they subscribe to. */
fun <T : Any> Observable<T>.logSubscribe(tag: String): Observable<T> = logEvents(tag)
