package rx

import io.reactivex.rxjava3.core.Observable

/** This stream, subscribed while [gate]'s latest value is true: each change to true subscribes anew, a change to false ends it. */
fun <T : Any> Observable<T>.activeWhile(gate: Observable<Boolean>): Observable<T> =
    gate.distinctUntilChanged().switchMap { if (it) this else Observable.empty() }
