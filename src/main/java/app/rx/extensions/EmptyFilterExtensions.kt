package app.rx.extensions

import Gc.g_2
import vd.d_2

/**
 * The lambda always yields false, and the cast to TNew is unchecked.
 */
fun <T, TNew : T> g_2<T>.emptyFilter() : g_2<TNew> =
    b0 { false }
        .o0 { it as TNew }

fun <T, TNew : T> g_2<T>.emptyMap(type: d_2<TNew>) : g_2<TNew> =
    b0 { false }
        .o0 { it as TNew }
