package rxutils

import app.rx.extensions.logOnEvents
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/** Logs the stream's events under [tag] and subscribes to it on the IO scheduler. */
fun <T : Any> Observable<T>.logOnIO(tag: String): Observable<T> = logOnEvents(tag).subscribeOn(Schedulers.io())
