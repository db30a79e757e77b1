package app.rx.extensions

import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/**
 * Usage: observable.retryWithDefaultTimer(tag).
 *
 * Retries with the default times and passes the timer on unchanged.
 */
fun <T : Any> Observable<T>.retryWithDefaultTimer(tag: String): Observable<T> =
    retryWithTimer(tag, handler = { _, timer: Observable<Long> -> timer })

/** The form most callers use: [retryWithDefaultTimer]. */
fun <T : Any> Observable<T>.retryWithTimer(tag: String): Observable<T> = retryWithDefaultTimer(tag)

/**
 * @param[tag] Use it to identify instance in log file.
 * @param[times] A List of time (Duration), that represent the time that should elapse between two consecutive Exception occurs.
 * The function does NOT calculate exponential backoff, so this should be done already on creation of list. For guidance, see default parameter.
 * @param[delay] Default is set to 5 minutes. Upper bound of the random time added once the list is exhausted.
 * For example: The final Duration from list is 200 seconds (~3 min), than an additional delay will be added randomly.
 * @param[handler] A function with a Throwable and the timer Observable as Input. Its result decides when
 * retryWhenWithHandler resubscribes after the Throwable occurs.
 */
fun <T : Any, R : Observable<*>> Observable<T>.retryWithTimer(
    tag: String,
    times: List<Duration> = listOf(
        1.seconds, 2.seconds, 5.seconds, 10.seconds, 20.seconds, 50.seconds, 100.seconds, 200.seconds
    ),
    delay: Duration = 5.minutes,
    handler: (Throwable, Observable<Long>) -> R
): Observable<T> {

    // A blank tag falls back to the function name, so log lines still show where they came from.
    val tagSafe = tag.ifBlank { "retryWithTimer" }

    // An index past the end of the list waits the last time plus a random part. Example: the ninth
    // retry with the default times waits 200 s plus 0 to 299 s. An empty times throws on that
    // path, and a delay under one second makes nextLong throw.
    return this.retryWhenWithHandler(tagSafe) { pair: Observable<Pair<Throwable, Int>> ->
        pair.switchMap { (ex, iteration) ->

            // take corresponding time, or last available duration + random number (seconds)
            val millis = times.getOrNull(iteration) ?: (times.last() + Random.nextLong(delay.inWholeSeconds).seconds)

            // take corresponding timeInMillis
            val d = Observable.timer(millis.inWholeMilliseconds, TimeUnit.MILLISECONDS)

            // use handler to change behavior, e.g. Observable.never (use Nothing::class as type)
            handler(ex, d)
        }
    }
}

/** [retryWithTimer] with the default times, in the call form the SAM login chain uses. */
fun <T : Any, R : Observable<*>> Observable<T>.retryWithTimer(_tag: String, errorHandler: (Throwable, Observable<Long>) -> R): Observable<T> =
    retryWithTimer(tag = _tag, handler = errorHandler)
