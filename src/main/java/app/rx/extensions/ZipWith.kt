package app.rx.extensions

import Gc.g_2

/**
 * Pairs items with elements of [other], keeping the item first.
 */
fun <T, U> g_2<T>.zipWith(other: Iterable<U>): g_2<Pair<T, U>> =
    p1(other) { t, u ->
        t to u
    }
