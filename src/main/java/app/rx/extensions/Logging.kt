package app.rx.extensions

import Gc.g_2
import de.meldalio.rxjava.extensions.LogEventType
import de.meldalio.util.log.Logger

fun <T> g_2<T>.logOnEvents(
    tag: String,
    prefix: String = "",
    level: Logger.Level = Logger.Level.DEBUG,
    enabled: Boolean = true,
    eventType: LogEventType = LogEventType.All,
    transformOnNext: (T) -> Any? = { it }
): g_2<T> {

    // Disabled, or Logger.level above [level]: source returns unchanged, adding no side effects.
    if (!enabled || Logger.level > level) {
        return this
    }

    return when (eventType) {
        LogEventType.All -> {
            this
                .X {
                    logMessage(level, tag, prefix, "doOnSubscribe")
                }
                .R { logDispose(level, tag, prefix) }
                .Q { logComplete(level, tag, prefix) }
                .U { logMessage(level, tag, prefix, "doOnError - item: $it") }
                .P { logFinally(level, tag, prefix) }
                .W { logMessage(level, tag, prefix, "doOnNext - item: ${transformOnNext(it)}") }
        }
        // Data logs only items, with transformOnNext applied before formatting.
        LogEventType.Data -> {
            this.W { logMessage(level, tag, prefix, "doOnNext - item: ${transformOnNext(it)}") }
        }
    }
}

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
