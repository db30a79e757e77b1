/*
 * Lifecycle callback that sets the shared flag to false on every lifecycle event it receives,
 * whatever the owner or event type.
 */
package app.overlay

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

private class ResetOnLifecycleObserver(
        private val flag: MutableState<Boolean>,
    ) : (LifecycleOwner, Lifecycle.Event) -> Unit {
        override fun invoke(
            owner: LifecycleOwner,
            event: Lifecycle.Event,
        ) {
            flag.value = false
        }
    }
