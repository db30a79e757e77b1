package app.rx.extensions

import io.reactivex.rxjava3.core.Observable
import de.meldalio.util.log.Logger
import java.util.concurrent.atomic.AtomicInteger

/**
 * Shared by every track() call, so the global figure spans all tracked streams.
 */
private val subscriptionCounter = AtomicInteger()

fun getSubscriptionCount(): Int = subscriptionCounter.get()

/**
 * Tracks the number of subscriptions to this observable.
 * @param tag logger tag for this method.
 * @param method method name of the caller for logging.
 * @return an Observable containing the same elements as its source.
 */
fun <T : Any> Observable<T>.track(tag: String, method: String = ""): Observable<T> {
    // Created only if verbose logging is on when track() is called; otherwise the local value logs
    // as null.
    val counter = if (Logger.level <= Logger.Level.VERBOSE) AtomicInteger() else null

    return doOnSubscribe {
        // The global count changes at any log level.
        val all = subscriptionCounter.incrementAndGet()
        val writer = Logger.verboseSink
        if (writer != null && Logger.level <= Logger.Level.VERBOSE) {
            writer(tag, "track subscribe '$method' - subscriptions local: ${counter?.incrementAndGet()}, global: $all", null, null, null)
        }
    }.doFinally {
        val all = subscriptionCounter.decrementAndGet()
        val writer = Logger.verboseSink
        if (writer != null && Logger.level <= Logger.Level.VERBOSE) {
            writer(tag, "track finally '$method' - subscriptions local: ${counter?.decrementAndGet()}, global: $all", null, null, null)
        }
    }
}
