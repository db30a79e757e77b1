package app.rx.extensions

import Gc.g_2
import java.util.concurrent.TimeUnit

/**
 * calc receives each item paired with its zero-based position from withIndex.
 */
fun <T, R> g_2<T>.debounceFirst(
    timeout: Long,
    calc: g_2<Pair<T, Int>>.() -> g_2<R>
): g_2<R> = E0 { source ->
    val a = source.withIndex().calc().e1(1)

    val b = source
        .e1(1)
        .c1 {
            g_2
                .m1(Fe.a_2.w(timeout), TimeUnit.MILLISECONDS)
        }
        .g1(
            source
                .U0(1)
                .e1(1)
        )
        .b1(g_2.u0())

    // Indices here restart at zero, counted after U0(1) rather than on source itself.
    val c =
        source
            .U0(1)
            .withIndex()
            .calc()
            .C(Fe.a_2.w(timeout), TimeUnit.MILLISECONDS)
            .e1(1)
            .g1(b)

    return@E0 g_2
        .p0(
            a,
            c
        )
        .I0 {
            it.g1(source.ofType(Unit::class))
        }
}

// Same as above, emitting the items themselves.
fun <T> g_2<T>.debounceFirst(
    timeout: Long
): g_2<T> = debounceFirst(timeout) { o0 { it.first } }
