package de.meldalio.rxjava

import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.rx3.rxObservable

/** An Observable that runs [block] on subscription and emits its result; a throw fails the stream. */
fun <T : Any> observableFromSuspend(block: suspend () -> T): Observable<T> = rxObservable { send(block()) }
