package rx

import app.rx.extensions.logEvents
import io.reactivex.rxjava3.core.Observable

/** Logs this stream's events under [tag] (the app's `logEvents`), each prefixed with [name]. */
fun <T : Any> Observable<T>.logSubscription(tag: String, name: String = ""): Observable<T> = logEvents(tag, name)

/** Subscribes on the IO scheduler and hands the items on on the main thread. */
fun <T : Any> Observable<T>.applySchedulers(): Observable<T> =
    subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())

/** Continues with [fallback]'s stream when this one fails. */
fun <T : Any> Observable<T>.onErrorFallback(fallback: (Throwable) -> Observable<T>): Observable<T> = onErrorResumeNext { fallback(it) }

/** Each item as Unit. */
fun <T : Any> Observable<T>.voidify(): Observable<Unit> = map { }
