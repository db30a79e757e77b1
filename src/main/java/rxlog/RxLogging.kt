package rxlog

import app.rx.extensions.logErrors
import app.rx.extensions.logOnEvents
import io.reactivex.rxjava3.core.Observable

/**
 * The player's long-running chains: an error is logged under [tag] and ends the chain quietly
 * instead of reaching the subscriber (which has no error handler).
 */
fun <T : Any> Observable<T>.logAndIgnoreException(tag: String): Observable<T> =
    logErrors(tag).onErrorComplete()

/** The latest item again each time [trigger] emits (e.g. metadata shown anew once a stream is loaded). */
fun <T : Any> Observable<T>.refreshOn(trigger: Observable<*>): Observable<T> =
    Observable.combineLatest(this, trigger.map { Unit }.startWithItem(Unit)) { item, _ -> item }

/** The chain's events logged under [tag] (the grid page's load chain). */
fun <T : Any> Observable<T>.traced(tag: String = "rxlog"): Observable<T> = logOnEvents(tag)
