package app.rx.extensions

import io.reactivex.rxjava3.core.Observable
import app.rx.withSubscribe

fun <T : Any, R : Observable<*>> Observable<T>.retryWithItem(tag: String, handler: (Throwable, Int, T?) -> R): Observable<T> {
    return withSubscribe {

        // This stays null until the first item arrives, so an error before any emission reaches
        // the handler with null. Nothing resets it between retries.
        var item: T? = null
        val tagSafe = tag.ifBlank { "retryWithItem" }

        // retryWhenWithHandler is able to check, if an error occurs into the chain.
        // The handler also receives the last emitted item, which allows behavior based on it.
        this.retryWhenWithHandler(tagSafe) { pair: Observable<Pair<Throwable, Int>> ->
            pair.switchMap { (ex, iteration) ->
                handler(ex, iteration, item)
            }
        }.doOnNext { emitted ->
            item = emitted
        }
    }
}
