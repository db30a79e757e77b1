package app.rx.extensions

import io.reactivex.rxjava3.core.Observable
import de.meldalio.rxjava.extensions.ObservableCompletedError
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Await the first item published.
 *
 * @return the first item, else [item] if it is not null, else fails with [error], if no item was published.
 */
suspend fun <T : Any> Observable<T>.awaitFirst(item: T? = null, error: Throwable = ObservableCompletedError()): T = suspendCancellableCoroutine {
    // A null item counts as no fallback, so completion without a value fails with error.
    val subscription = this.take(1L)
        .doOnNext { value -> it.resume(value) }
        .doOnError { e -> it.resumeWithException(e) }
        .doOnComplete { if (!it.isCompleted) { if (item != null) it.resume(item) else it.resumeWithException(error) } }
        .onErrorComplete()
        .subscribe()

    // Coroutine cancellation is passed on to the subscription.
    it.invokeOnCancellation { subscription.dispose() }
}
