package app.rx.extensions

import io.reactivex.rxjava3.core.Observable
import meta.info.cache.ServiceResult
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/**
 * T must be a ServiceResult so that the maxValidity of the last emitted item can shorten the wait.
 */
fun <T : ServiceResult<*>, R : Observable<*>> Observable<T>.retryForTokens(
    tag: String,
    times: List<Duration> = listOf(
        1.seconds, 2.seconds, 5.seconds, 10.seconds, 20.seconds, 50.seconds, 100.seconds, 200.seconds
    ),
    delay: Duration = 5.minutes,
    handler: (Throwable, Observable<Long>) -> R
): Observable<T> {

    // A blank tag falls back to the function name, so log lines still show where they came from.
    val tagSafe = tag.ifBlank { "retryForTokens" }

    return this.retryWithItem(tagSafe) { ex, iteration, serviceResult ->
        // if ServiceResult has MaxValidity set, we can wait for MaxValidity.
        // IF MaxValidity is not set, we wait for the time of the current iteration in list times,
        // or for the last time in the list plus random seconds.
        val maxValidity = serviceResult?.serviceData?.maxValidity

        // This is null when maxValidity is unset, or when maxValidity already lies in
        // the past.
        val millisSecondsUntil = maxValidity?.let {
            val now = ZonedDateTime.now()
            // The zone conversion does not change the result, because between() compares the two
            // instants.
            val maxValid = it.toInstant().atZone(ZoneId.systemDefault())
            java.time.Duration.between(now, maxValid).toMillis()
        }?.takeIf { it > 0 }

        // Example: maxValidity 10 minutes ahead gives 300 s, capped at 200 s plus a random 0 to
        // 299 s with the defaults. An empty times throws whenever last() is reached, and a delay
        // under one second makes nextLong throw.
        val millis = if (millisSecondsUntil == null) {
            // if MaxValidity is not set take iteration to lookup timerList if list element is available...
            times.getOrNull(iteration) ?: (times.last() + Random.nextLong(delay.inWholeSeconds).seconds)
        } else {
            // if MaxValidity is set take half of that duration OR take last available duration + random number (seconds), whichever is smaller
            (millisSecondsUntil / 2).milliseconds
                .coerceAtMost(times.last() + Random.nextLong(delay.inWholeSeconds).seconds)
        }

        // take corresponding timeInMillis
        // if MaxValidity is set, then use it accordingly
        val d = Observable.timer(millis.inWholeMilliseconds, TimeUnit.MILLISECONDS)

        // use handler to change behavior, e.g. Observable.never (use Nothing::class as type)
        handler(ex, d)
    }
}

/** [retryForTokens] with the default times, in the call form the SAM login chain uses. */
fun <T : ServiceResult<*>, R : Observable<*>> Observable<T>.retryForTokens(_tag: String, errorHandler: (Throwable, Observable<Long>) -> R): Observable<T> =
    retryForTokens(tag = _tag, handler = errorHandler)
