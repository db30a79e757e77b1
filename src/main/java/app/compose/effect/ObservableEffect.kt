package app.compose.effect

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import io.reactivex.rxjava3.core.Observable

/**
 * Subscribes to the Observable that [block] returns while this call is in the composition, again
 * when [key] changes; the subscription is disposed when the call leaves the composition.
 */
@Composable
fun ObservableEffect(key: Any?, block: () -> Observable<*>) {
    DisposableEffect(key) {
        val disposable = block().ignoreElements().subscribe({ }, { })
        onDispose { disposable.dispose() }
    }
}
