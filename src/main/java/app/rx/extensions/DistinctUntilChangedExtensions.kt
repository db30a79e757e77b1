package app.rx.extensions

import io.reactivex.rxjava3.core.Observable as g_2

/**
 * Each comparison of two neighbouring items is delegated to maxOf.
 */
fun <T> g_2<T>.distinctUntilChangedComparable(): g_2<T> where T : Comparable<T> =
    scan { t1, t2 -> maxOf(t1, t2) }
        .distinctUntilChanged()
