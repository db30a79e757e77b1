package app.rx.extensions

import Gc.g_2
import de.meldalio.rxjava.extensions.ObservableCompletedError
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Await the first item published.
 *
 * @return the first item, else [item] if it is not null, else fails with [error], if no item was published.
 */
suspend fun <T> g_2<T>.awaitFirst(item: T? = null, error: Throwable = ObservableCompletedError()): T = suspendCancellableCoroutine {
    // A null item counts as no fallback, so completion without a value fails with error.
    val subscription = this.e1(1L)
        .W { value -> it.resume(value) }
        .U { e -> it.w(e) }
        .Q { if (!it.h()) { if (item != null) it.resume(item) else it.w(error) } }
        .y0()
        .X0()

    // Coroutine cancellation is passed on to the subscription.
    it.invokeOnCancellation { subscription.c() }
}
