/*
 * Holds the six checkbox values of the demo page as Compose snapshot state, so a composable that
 * reads one of them recomposes when a callback writes it.
 */
package app.checkbox.demo

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import de.meldalio.android.compose.ui.molecules.checkbox_radiobutton.CheckboxState

class CheckboxDemoState(
    box1State: CheckboxState = CheckboxState.UNCHECKED,
    box2State: CheckboxState = CheckboxState.CHECKED,
    box3State: CheckboxState = CheckboxState.SEMI_CHECKED,
    box4State: Boolean = true,
    box5State: Boolean = true,
    box6State: Boolean = true
) {
    /**
     * Each constructor argument only seeds its property's initial value.
     */
    var box1State by mutableStateOf(box1State)
    var box2State by mutableStateOf(box2State)
    var box3State by mutableStateOf(box3State)
    var box4State by mutableStateOf(box4State)
    var box5State by mutableStateOf(box5State)
    var box6State by mutableStateOf(box6State)
}
