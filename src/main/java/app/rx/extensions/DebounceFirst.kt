/*
 * Emits the first item of a burst at once, then at most one debounced later item, and starts over
 * for the next burst; all chains share one published source subscription.
 */
package app.rx.extensions

import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import kotlin.time.Duration

fun <T : Any, R : Any> Observable<T>.debounceFirst(
    timeout: Duration,
    calc: Observable<Pair<T, Int>>.() -> Observable<R>
): Observable<R> = publish { source ->
    val a = source.withIndex().calc().take(1)

    // Emits only if no second item arrives within timeout of the first; otherwise it never emits.
    val b = source
        .take(1)
        .switchMap {
            Observable
                .timer(timeout.inWholeMilliseconds, TimeUnit.MILLISECONDS)
        }
        .takeUntil(
            source
                .skip(1)
                .take(1)
        )
        .switchIfEmpty(Observable.never())

    // Indices here restart at zero, counted after skip(1) rather than on source itself.
    val c =
        source
            .skip(1)
            .withIndex()
            .calc()
            .debounce(timeout.inWholeMilliseconds, TimeUnit.MILLISECONDS)
            .take(1)
            .takeUntil(b)

    return@publish Observable
        .merge(
            a,
            c
        )
        .repeatWhen {
            // Each completion resubscribes, so the next item counts as first again; the repeating
            // stops once source emits a Unit.
            it.takeUntil(source.ofType(Unit::class.java))
        }
}

// Same as above, emitting the items themselves.
fun <T : Any> Observable<T>.debounceFirst(
    timeout: Duration
): Observable<T> = debounceFirst(timeout) { map { it.first } }
