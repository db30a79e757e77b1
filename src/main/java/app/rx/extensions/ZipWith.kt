package app.rx.extensions

import io.reactivex.rxjava3.core.Observable as g_2

/**
 * Pairs items with elements of [other], keeping the item first.
 */
fun <T : Any, U : Any> g_2<T>.zipWith(other: Iterable<U>): g_2<Pair<T, U>> =
    zipWith(other) { t, u ->
        t to u
    }
