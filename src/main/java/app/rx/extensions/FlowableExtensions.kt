/*
 * Upcasts a subject to Observable, returning the same instance rather than a wrapper.
 */
package app.rx.extensions

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.Subject

fun <T : Any> Subject<T>.toObservable() : Observable<T> = this
