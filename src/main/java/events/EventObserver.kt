package events

import io.reactivex.rxjava3.functions.Consumer

/**
 * An observer of a stream's events: the player pages hand it to `doOnNext`, each event reaching [onEvent].
 */
fun interface EventObserver<T : Any> : Consumer<T> {
    fun onEvent(value: T)

    override fun accept(t: T) = onEvent(t)
}
