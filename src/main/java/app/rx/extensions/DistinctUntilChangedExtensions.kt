package app.rx.extensions

import io.reactivex.rxjava3.core.Observable as g_2

/**
 * Each comparison of two neighbouring items is delegated to compareTo.
 */
fun <T> g_2<T>.distinctUntilChangedComparable(): g_2<T> where T : Comparable<T> =
    distinctUntilChanged { t1, t2 -> t1.compareTo(t2) == 0 }
