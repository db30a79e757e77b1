/*
 * Holds four toggle states in Compose snapshot state and exposes boxes 1, 2 and 4 as plain
 * read-write properties. Reading a property inside a composable subscribes that composable, and
 * setting it triggers recomposition.
 */
package app.ixdetix

import androidx.compose.runtime.mutableStateOf
import de.meldalio.android.compose.ui.molecules.button.ToggleButtonState

/**
 * Holds the observable states of the demo's four toggle boxes.
 * Box 3 keeps its state but exposes no accessors.
 */
class ToggleStateHolder(
    box1State: ToggleButtonState = ToggleButtonState.LOCKED,
    box2State: ToggleButtonState = ToggleButtonState.UNLOCKED,
    box3State: ToggleButtonState = ToggleButtonState.UNLOCKED,
    box4State: ToggleButtonState = ToggleButtonState.LOCKED
) {
    /**
     * Each initial value seeds its own mutableStateOf, so a change to one box recomposes only the
     * readers of that box.
     */
    private val box1Holder = mutableStateOf(box1State)
    private val box2Holder = mutableStateOf(box2State)
    private val box3Holder = mutableStateOf(box3State)
    private val box4Holder = mutableStateOf(box4State)

    /**
     * The getter and setter go straight to the state holder, with no validation or transformation.
     */
    var box1: ToggleButtonState
        get() = box1Holder.value
        set(state) {
            box1Holder.value = state
        }

    var box2: ToggleButtonState
        get() = box2Holder.value
        set(state) {
            box2Holder.value = state
        }

    var box4: ToggleButtonState
        get() = box4Holder.value
        set(state) {
            box4Holder.value = state
        }


}
