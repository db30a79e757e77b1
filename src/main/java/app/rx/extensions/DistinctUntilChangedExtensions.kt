package app.rx.extensions

import Gc.g_2
import fd.a_2

/**
 * Each comparison of two neighbouring items is delegated to a_2.f.
 */
fun <T> g_2<T>.distinctUntilChangedComparable(): g_2<T> where T : Comparable<T> =
    R0 { t1, t2 -> a_2.f(t1, t2) }
        .M()
