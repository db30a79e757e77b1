/*
 * Both functions drop every item, so the retyped stream passes on only completion and errors.
 */
package app.rx.extensions

import io.reactivex.rxjava3.core.Observable
import kotlin.reflect.KClass

fun <T : Any, TNew : T> Observable<T>.emptyFilter() : Observable<TNew> =
    filter { false }
        .map { it as TNew }

fun <T : Any, TNew : T> Observable<T>.emptyMap(type: KClass<TNew>) : Observable<TNew> =
    filter { false }
        .map { it as TNew }
