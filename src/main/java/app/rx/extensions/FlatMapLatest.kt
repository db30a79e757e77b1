package app.rx.extensions

import Gc.g_2
import ad.b_2
import app.rx.util.withSubscribe

// Maps each item with [mapper]; a mapped stream ends once a later item has the same selector key.
fun <T, R, S> g_2<T>.flatMapLatestBy(
    selector: (T) -> S,
    mapper: (T) -> g_2<R>
): g_2<R> = withSubscribe {

    val commands = b_2.s1<S>()

    c0 {

        val c = selector(it)
        // Every key is emitted, duplicates included, before this item's stream is built.
        commands.q(c)

        mapper(it).g1(
            commands.b0 { i -> i == c }
        )
    }
}
