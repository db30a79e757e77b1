/*
 * Flips the shared boolean state each time it is invoked, from true to false and back.
 */
package app.overlay

import androidx.compose.runtime.MutableState

private class ToggleFlagAction(
        private val flag: MutableState<Boolean>,
    ) : () -> Unit {
        override fun invoke() {
            flag.value = flag.value.not()
        }
    }
