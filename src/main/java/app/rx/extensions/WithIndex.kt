package app.rx.extensions

import io.reactivex.rxjava3.core.Observable as g_2

// Pairs each item with its position, counted from zero.
fun <T : Any> g_2<T>.withIndex(): g_2<Pair<T, Int>> {
    class OverlayContent : Iterable<Int> {
        override fun iterator(): Iterator<Int> = iterator {
            // Lazy and inclusive, so indices run 0 up to Int.MAX_VALUE, then stop.
            yieldAll(0..Int.MAX_VALUE)
        }
    }
    val indices = OverlayContent()

    return zipWith(indices)
}
