package app.rx.extensions

import io.reactivex.rxjava3.core.Observable
import de.meldalio.rxjava.extensions.LogEventType
import java.util.concurrent.TimeUnit
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * A zero or negative timeout skips the timer and places the item directly ahead of this source.
 * Logging runs only when TAG is not empty.
 */
fun <T : Any> Observable<T>.startWithTimeout(
    TAG: String,
    item: T,
    timeout: Duration = 5.toDuration(DurationUnit.SECONDS)
): Observable<T> =
    if (timeout <= Duration.ZERO) Observable.merge(
        Observable.just(item)
            .logEvents(TAG, "startWithTimeout", enabled = TAG.isNotEmpty(), eventType = LogEventType.Data),
        this
    ) else publish { source ->
        Observable.merge(
            Observable.timer(timeout.inWholeMilliseconds, TimeUnit.MILLISECONDS)
                .map { item }
                .logEvents(TAG, "startWithTimeout", enabled = TAG.isNotEmpty(), eventType = LogEventType.Data)
                .takeUntil(source),
            source
        )
    }

/**
 * As above, but the item is made only when the timeout passes (at once for a zero or negative one), so it is as new
 * as that moment: e.g. a cached answer's version, made after a cache invalidation that came after the stream was built.
 * After the timeout, each item of [again] (e.g. a cache's version raise, which drops the item made before) makes it
 * anew, until the source sends.
 */
fun <T : Any> Observable<T>.startWithTimeout(
    TAG: String,
    item: () -> T,
    timeout: Duration = 5.toDuration(DurationUnit.SECONDS),
    again: Observable<Unit> = Observable.never()
): Observable<T> {
    val made = Observable.fromCallable(item).logEvents(TAG, "startWithTimeout", enabled = TAG.isNotEmpty(), eventType = LogEventType.Data)
    return if (timeout <= Duration.ZERO) publish { source -> Observable.merge(Observable.merge(again, Observable.just(Unit)).concatMap { made }.takeUntil(source), source) }
    else publish { source -> Observable.merge(Observable.timer(timeout.inWholeMilliseconds, TimeUnit.MILLISECONDS).concatMap { Observable.merge(again, Observable.just(Unit)) }.concatMap { made }.takeUntil(source), source) }
}
