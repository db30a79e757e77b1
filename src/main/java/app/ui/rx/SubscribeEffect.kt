package app.ui.rx

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import app.compose.runtime.signalFlow
import io.reactivex.rxjava3.core.Observable

/** An observable that emits once the calling composable leaves the composition. */
@Composable
fun rememberDisposeObservable(): Observable<Unit> = signalFlow()

/** Subscribes the observable that [source] builds while the caller is composed (again when [key] changes) and disposes it as it leaves. */
@Composable
fun SubscribeEffect(key: Any?, source: () -> Observable<*>) {
    DisposableEffect(key) {
        val subscription = source().subscribe()
        onDispose { subscription.dispose() }
    }
}
