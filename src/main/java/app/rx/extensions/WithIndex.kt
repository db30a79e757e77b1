package app.rx.extensions

import io.reactivex.rxjava3.core.Observable

// Pairs each item with its position, counted from zero.
fun <T : Any> Observable<T>.withIndex(): Observable<Pair<T, Int>> {
    class OverlayContent : Iterable<Int> {
        override fun iterator(): Iterator<Int> = iterator {
            // Lazy and inclusive, so indices run 0 up to Int.MAX_VALUE, then stop.
            yieldAll(0..Int.MAX_VALUE)
        }
    }
    val indices = OverlayContent()

    return zipWith(indices)
}
