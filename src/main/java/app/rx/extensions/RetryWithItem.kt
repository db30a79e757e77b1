package app.rx.extensions

import io.reactivex.rxjava3.core.Observable as g_2
import app.rx.withSubscribe

fun <T : Any, R : g_2<*>> g_2<T>.retryWithItem(tag: String, handler: (Throwable, Int, T?) -> R): g_2<T> {
    return withSubscribe {

        // This stays null until the first item arrives, so an error before any emission reaches
        // the handler with null. Nothing resets it between retries.
        var item: T? = null
        val tagSafe = tag.ifBlank { "retryWithItem" }

        // retryWhenWithHandler is able to check, if an error occurs into the chain.
        // The handler also receives the last emitted item, which allows behavior based on it.
        this.retryWhenWithHandler(tagSafe) { pair: g_2<Pair<Throwable, Int>> ->
            pair.switchMap { (ex, iteration) ->
                handler(ex, iteration, item)
            }
        }.doOnNext { emitted ->
            item = emitted
        }
    }
}
