/*
 * Shows UI monitoring events as notifications while the host lifecycle is started. A remembered
 * visibility flag is set on start and cleared on stop, and the event stream drops items while it
 * is false. Each published event is handed to the root component's notification service, and the
 * chain is passed to retryWithTimer under a fixed tag.
 */
package globalerror

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.compose.runtime.ObserveLifecycleEvent
import app.compose.runtime.subscriptionEffect
import app.navigation.layer.LocalRootComponent
import app.notification.notificationService
import app.rx.extensions.retryWithTimer
import de.meldalio.systemmonitoring.SystemMonitoringEvents

@Composable
fun show() {
    val focusRegistry = LocalRootComponent.current
    // Starts true so events pass before the first ON_START arrives.
    val visible = remember { mutableStateOf(true) }

    // Remembered so ObserveLifecycleEvent gets the same callback instance across recompositions.
    val lifecycleObserver = remember<(LifecycleOwner, Lifecycle.Event) -> Unit> {
        { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> visible.value = true
                Lifecycle.Event.ON_STOP -> visible.value = false
                else -> {}
            }
        }
    }
    ObserveLifecycleEvent(onEvent = lifecycleObserver)

    subscriptionEffect(Unit) {
        // UI events are only forwarded while the screen is started
        val uniqueErrorEvents = SystemMonitoringEvents.getEvents("UIEvents")
            .filter { visible.value }

        // Each notification starts its own subscription to the observe call, separate from the
        // outer event stream.
        uniqueErrorEvents.publishEvents().doOnNext { notification ->
            focusRegistry.notificationService().observe(notification).subscribe()
        }.retryWithTimer(
            "GlobalErrorComponent"
        )
    }
}
