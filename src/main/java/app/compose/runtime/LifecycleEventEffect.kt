package app.compose.runtime

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.compose.runtime.rxjava3.subscribeAsState
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Runs [onEvent] whenever the specified lifecycle event occurs.
 *
 * If [event] is not specified, [onEvent] runs for any lifecycle event.
 *
 * @param event the lifecycle event to assign the logic to
 * @param lifecycleOwner the lifecycle owner to watch from; defaults to the local [LifecycleOwner]
 * @param onEvent callback that receives the source and the event
 */
@Composable
fun ObserveLifecycleEvent(
    // ANY isn't used for concrete lifecycle methods.
    // It is notifies about every ON_* method in the lifecycle
    event: Lifecycle.Event = Lifecycle.Event.ON_ANY,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    onEvent: (LifecycleOwner, Lifecycle.Event) -> Unit
) {
    val currentOnEvent by rememberUpdatedState(onEvent)
    // Keyed on the owner only: the lambda captures event, so a changed filter takes effect only
    // with a new owner.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { source, event2 ->
            if (event == Lifecycle.Event.ON_ANY
                || event == event2
            ) {
                currentOnEvent(source, event2)
            }
        }
        // Adding an observer replays events up to the current state, so onEvent can run right
        // away.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

/**
 * Tracks whether the lifecycle is at least [minState], debounced by [timeoutMillis].
 */
@Composable
fun rememberDelayedLifecycleState(
    timeoutMillis: Long = 50L,
    minState: Lifecycle.State = Lifecycle.State.RESUMED
): State<Boolean> {
    val states = remember {
        PublishSubject.create<Lifecycle.State>()
    }
    // Remembered without keys: later changes of timeoutMillis or minState are ignored.
    val stateFlow = remember {
        states.map {
            it >= minState
        }.debounce(timeoutMillis, TimeUnit.MILLISECONDS)

    }
    val state = stateFlow.subscribeAsState(false)
    // ON_PAUSE has targetState STARTED, which fails it >= minState for the RESUMED default.
    ObserveLifecycleEvent(onEvent = { _, event ->
        states.onNext(event.targetState)
    })
    return state
}
