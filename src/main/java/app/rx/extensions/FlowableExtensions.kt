package app.rx.extensions

import Gc.g_2
import ad.e_2

/**
 * Returns the receiver itself, so no conversion or wrapper is created.
 */
fun <T : Any> e_2<T>.toObservable() : g_2<T> = this
