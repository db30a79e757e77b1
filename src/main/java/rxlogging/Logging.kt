package rxlogging

import app.rx.extensions.logOnEvents
import de.meldalio.util.log.Logger
import io.reactivex.rxjava3.core.Observable

/** Logs the chain's events under [tag] ([prefix] before each line) at [level], each item shaped by [transform]. */
fun <T : Any> Observable<T>.loggingOn(tag: String, prefix: String = "", level: Logger.Level = Logger.Level.DEBUG, transform: (T) -> Any? = { it }): Observable<T> =
    logOnEvents(tag, prefix, level, transformOnNext = transform)
