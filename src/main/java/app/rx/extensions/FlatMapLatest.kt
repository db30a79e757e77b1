package app.rx.extensions

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import app.rx.withSubscribe

// Maps each item with [mapper]; a mapped stream ends once a later item has the same selector key.
fun <T : Any, R : Any, S : Any> Observable<T>.flatMapLatestBy(
    selector: (T) -> S,
    mapper: (T) -> Observable<R>
): Observable<R> = withSubscribe {

    val commands = PublishSubject.create<S>()

    flatMap {

        val c = selector(it)
        // Every key is emitted, duplicates included, before this item's stream is built.
        commands.onNext(c)

        mapper(it).takeUntil(
            commands.filter { i -> i == c }
        )
    }
}
