package app.login3

import de.meldalio.tv.sam3.common.AnonymousAccessDenied
import io.reactivex.rxjava3.core.Observable

/** [observable], or the stream of [defaultValue] where it fails because no user is signed in ([AnonymousAccessDenied]). */
fun <T : Any> withLoginFallback(observable: Observable<T>, defaultValue: () -> Observable<T>): Observable<T> =
    observable.onErrorResumeNext { if (it is AnonymousAccessDenied) defaultValue() else Observable.error(it) }
