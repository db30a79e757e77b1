package app.rx.extensions

import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import kotlin.time.Duration

/**
 * Publishes the items together with their "IsDown" flag and delays the down items.
 *
 * When the flag changes to down, the down item is emitted at once. Following down items are
 * delayed by the timeout of that item until an item that is not down arrives. Items that are
 * not down are always emitted directly.
 *
 * @param timeout method to get the delay for down items from the current item.
 * @param isDownSelector selector to get "IsDown" flag from an item.
 * @return combined data stream.
 */
fun <T : Any> Observable<T>.publishDelayedSwitch(
    timeout: (T) -> Duration,
    isDownSelector: (T) -> Boolean
): Observable<T> =
    map { DataContainer(it, isDownSelector(it)) }
        .publish { shared ->
            val completionTrigger = shared.filter { !it.isDown }
            // Flags are compared only with the previous item's flag, so each switch to down starts
            // a new inner stream. That stream's delay comes from timeout of the switching item,
            // not of later items. Non-down items reach the output only through completionTrigger.
            Observable.merge(
                // Handle down events
                shared.distinctUntilChanged { x, y -> x.isDown == y.isDown }
                    .filter { it.isDown }
                    .switchMap {
                        // Only handle down items till completionTrigger emits.
                        Observable.merge(
                            Observable.just(it.item),
                            shared.filter { data -> data.isDown }
                                .map { data -> data.item }
                                .sample(timeout(it.item).inWholeMilliseconds, TimeUnit.MILLISECONDS)
                                .takeUntil(completionTrigger)
                        )
                    },
                completionTrigger
                    .map { data -> data.item }
            )
        }

/**
 * Runs this stream for its side effects only: it emits no item, but passes on its completion and
 * errors, typed so it can be merged with any stream it runs beside.
 */
fun Observable<*>.ignoreAll(): Observable<Nothing> = ignoreElements().toObservable()

/** A stream that runs [completable] for its effects, emitting no item, so it can be merged beside others. */
fun <T : Any> toObservable(completable: io.reactivex.rxjava3.core.Completable): Observable<T> = completable.toObservable()

/** The items of this collection, one after the other, as a stream. */
fun <T : Any> Iterable<T>.toObservable(): Observable<T> = Observable.fromIterable(this)
