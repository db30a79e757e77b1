/*
 * Holds the power-mode step's selected mode and initialized flag in Compose mutable states behind
 * plain properties, so composition recomposes when either one changes.
 */
package app.ftu

import androidx.compose.runtime.mutableStateOf
import de.meldalio.settings.PowerMode

internal class PowerModeState(selected: PowerMode = PowerMode.UNKNOWN, initialized: Boolean = false) {
    private val modeState = mutableStateOf(selected)
    var mode: PowerMode
        get() = modeState.value
        set(newValue) { modeState.value = newValue }

    private val initializedState = mutableStateOf(initialized)
    var isInitialized: Boolean
        get() = initializedState.value
        set(newValue) { initializedState.value = newValue }
}
