package app.rx.extensions

import io.reactivex.rxjava3.core.Observable as g_2
import io.reactivex.rxjava3.subjects.Subject as e_2

/**
 * Returns the receiver itself, so no conversion or wrapper is created.
 */
fun <T : Any> e_2<T>.toObservable() : g_2<T> = this
