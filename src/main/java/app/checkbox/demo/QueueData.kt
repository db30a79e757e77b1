package app.checkbox.demo

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import de.meldalio.android.compose.ui.molecules.checkbox_radiobutton.CheckboxState

/** The input demo's states (CheckboxDemos): two three-state boxes, a boolean box and the radio buttons' value. */
class QueueData {
    var box1State by mutableStateOf(CheckboxState.UNCHECKED)
    var box2State by mutableStateOf(CheckboxState.CHECKED)
    var box3State by mutableStateOf(true)
    var box4State by mutableStateOf(false)
}
