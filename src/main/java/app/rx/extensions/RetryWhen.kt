/*
 * Lets a handler decide, per error, when this Observable is resubscribed, giving it each error
 * with a count of consecutive failures. Items and errors are mirrored into a subject, so each
 * return to success restarts the count. A process-wide counter tallies every error passed on.
 */
package app.rx.extensions

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import app.rx.withSubscribe
import de.meldalio.util.log.Logger
import java.util.concurrent.atomic.AtomicInteger

/**
 * Return the number of retries performed by [retryWhenWithHandler] so far.
 */
fun getRetryCount() = retryCounter.get()

/**
 * Shared by all chains and never reset here.
 */
private val retryCounter = AtomicInteger()

/**
 * Retries immediately on every error.
 */
fun <T : Any> Observable<T>.retryWhen3(tag: String = ""): Observable<T> = retryWhenWithHandler(tag) { pair: Observable<Pair<Throwable, Int>> ->
    pair.switchMap { Observable.just(Unit) }
}

/**
 * Hands each error together with its number of consecutive retries to [handler];
 * the count starts again once an item was emitted.
 */
fun <T : Any, R : Observable<*>> Observable<T>.retryWhenWithHandler(
    tag: String,
    handler: (Observable<Pair<Throwable, Int>>) -> R
): Observable<T> {

    return withSubscribe {
        val subject = PublishSubject.create<Boolean>()
        this.doOnNext { subject.onNext(true) }
            .doOnError { subject.onNext(false) }
            .retryWhen { errors: Observable<Throwable> ->
                subject
                    .startWith(Observable.just(true))
                    .distinctUntilChanged()
                    .filter { it }
                    .switchMap {
                        // The start value opens the first count; a later true passes
                        // distinctUntilChanged only after a false, so errors 0, 1, then an item,
                        // make the next error 0 again.
                        handler(
                            errors
                                .withIndex()
                                .doOnNext { (ex, _) ->
                                    val logTag = tag.ifBlank { "retryWhenConsecutive" }
                                    val log = Logger.errorSink
                                    if (log != null && Logger.level <= Logger.Level.ERROR) {
                                        log(logTag, "An exception occurs within chain. $ex", null, null, null)
                                    }

                                    // Counted whether or not the handler resubscribes.
                                    retryCounter.incrementAndGet() // increment retryCount
                                }
                        )
                    }
            }
    }
}
