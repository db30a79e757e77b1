package rx

import app.rx.extensions.logEvents
import io.reactivex.rxjava3.core.Observable

/** Logs this stream's events under [tag] (the app's `logEvents`), each prefixed with [name]. */
fun <T : Any> Observable<T>.logSubscription(tag: String, name: String = ""): Observable<T> = logEvents(tag, name)
