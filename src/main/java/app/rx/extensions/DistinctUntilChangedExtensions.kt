package app.rx.extensions

import io.reactivex.rxjava3.core.Observable

/**
 * Each comparison of two neighbouring items is delegated to compareTo.
 */
fun <T> Observable<T>.distinctUntilChangedComparable(): Observable<T> where T : Comparable<T> =
    distinctUntilChanged { t1, t2 -> t1.compareTo(t2) == 0 }
