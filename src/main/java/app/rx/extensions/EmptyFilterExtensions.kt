package app.rx.extensions

import io.reactivex.rxjava3.core.Observable as g_2
import kotlin.reflect.KClass as d_2

/**
 * The lambda always yields false, and the cast to TNew is unchecked.
 */
fun <T : Any, TNew : T> g_2<T>.emptyFilter() : g_2<TNew> =
    filter { false }
        .map { it as TNew }

fun <T : Any, TNew : T> g_2<T>.emptyMap(type: d_2<TNew>) : g_2<TNew> =
    filter { false }
        .map { it as TNew }
