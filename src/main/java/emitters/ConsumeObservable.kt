package emitters

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

/**
 * Hands every event of [source] on to [emitter]; disposing the emitter disposes the subscription.
 */
fun <T : Any> subscribeConsumeObservable(emitter: ObservableEmitter<T>, source: Observable<T>) {
    emitter.setDisposable(source.subscribe(emitter::onNext, emitter::tryOnError, emitter::onComplete))
}
