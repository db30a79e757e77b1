package events

/** The Rx stream the detail page's button coroutines take as their stop signal. */
typealias Observable<T> = io.reactivex.rxjava3.core.Observable<T>
