package app.compose.runtime

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import app.rx.extensions.toObservable

/**
 * Returns an observable that emits once the calling composable leaves the composition.
 */
@Composable
fun signalFlow(): Observable<Unit> {
    val signal = remember {
        BehaviorSubject.create<Unit>()
    }
    // Keyed on Unit, so onDispose runs once, when the composable leaves the composition, not on
    // recomposition.
    DisposableEffect(Unit) {
        onDispose {
            signal.onNext(Unit)
        }
    }
    return signal.toObservable()
}

/** [signalFlow] in the call form `ActionSignals.signalFlow()`. */
object ActionSignals {
    @Composable
    fun signalFlow(): Observable<Unit> = app.compose.runtime.signalFlow()
}

/** [signalFlow] under the name the continue-watching page gives it: emits once the caller leaves the composition. */
@Composable
fun rememberDisposeSignal(): Observable<Unit> = signalFlow()
