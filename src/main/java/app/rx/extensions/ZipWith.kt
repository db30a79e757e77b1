/*
 * Pairs each item with the next iterable element, ending when either runs out.
 */
package app.rx.extensions

import io.reactivex.rxjava3.core.Observable

fun <T : Any, U : Any> Observable<T>.zipWith(other: Iterable<U>): Observable<Pair<T, U>> =
    zipWith(other) { t, u ->
        t to u
    }
