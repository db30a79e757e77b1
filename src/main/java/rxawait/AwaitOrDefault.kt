package rxawait

import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.rx3.await

/** Waits for the stream to complete: its last item, or [default] when it ends without one. */
suspend fun <T : Any> Observable<T>.awaitOrDefault(default: T): T = last(default).await()
