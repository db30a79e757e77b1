package app.compose.runtime

import Gc.g_2
import ad.a_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import app.rx.extensions.toObservable

/**
 * Returns an observable that emits once the calling composable leaves the composition.
 */
@Composable
fun signalFlow(): g_2<Unit> {
    val signal = remember {
        a_2.s1<Unit>()
    }
    // Keyed on Unit, so onDispose runs once, when the composable leaves the composition, not on
    // recomposition.
    DisposableEffect(Unit) {
        onDispose {
            signal.q(Unit)
        }
    }
    return signal.toObservable()
}
