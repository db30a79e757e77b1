package app.rx.extensions

import io.reactivex.rxjava3.core.Observable as g_2
import java.util.concurrent.TimeUnit
import kotlin.time.Duration

/**
 * calc receives each item paired with its zero-based position from withIndex.
 */
fun <T : Any, R : Any> g_2<T>.debounceFirst(
    timeout: Duration,
    calc: g_2<Pair<T, Int>>.() -> g_2<R>
): g_2<R> = publish { source ->
    val a = source.withIndex().calc().take(1)

    val b = source
        .take(1)
        .switchMap {
            g_2
                .timer(timeout.inWholeMilliseconds, TimeUnit.MILLISECONDS)
        }
        .takeUntil(
            source
                .skip(1)
                .take(1)
        )
        .switchIfEmpty(g_2.never())

    // Indices here restart at zero, counted after skip(1) rather than on source itself.
    val c =
        source
            .skip(1)
            .withIndex()
            .calc()
            .debounce(timeout.inWholeMilliseconds, TimeUnit.MILLISECONDS)
            .take(1)
            .takeUntil(b)

    return@publish g_2
        .merge(
            a,
            c
        )
        .repeatWhen {
            it.takeUntil(source.ofType(Unit::class.java))
        }
}

// Same as above, emitting the items themselves.
fun <T : Any> g_2<T>.debounceFirst(
    timeout: Duration
): g_2<T> = debounceFirst(timeout) { map { it.first } }
