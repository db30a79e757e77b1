package app.togglebutton

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.button.Button
import app.ui.button.LockedToggleButton
import app.ui.button.ToggleButton
import de.meldalio.android.compose.ui.molecules.button.ToggleButtonState

/** The toggle buttons' looks: FILLED is the row button, filled with the focus colour while focused. */
enum class ToggleButtonStyle { FILLED }

/**
 * The round toggle button: only the lock icon of [state] (LockedToggleButton); [tag] is its element id, and a click
 * hands [onStateChange] the current state.
 */
@Composable
fun ToggleButtonCircle(
    modifier: Modifier = Modifier,
    tag: String,
    disabled: Boolean = false,
    state: ToggleButtonState,
    onStateChange: (ToggleButtonState) -> Unit = {},
) = LockedToggleButton(modifier = modifier, id = tag, disabled = disabled, checked = state, onCheckedChange = onStateChange)

/**
 * The toggle button row (Button.ToggleButton): [text] with the lock icon of [state], and [trollingText] below it
 * while it is focused; [tag] is its element id, and a click hands [onStateChange] the current state.
 */
@Composable
fun ToggleButtonRectangle(
    style: ToggleButtonStyle,
    modifier: Modifier = Modifier,
    tag: String,
    text: String,
    state: ToggleButtonState,
    onStateChange: (ToggleButtonState) -> Unit = {},
    trollingText: String,
) = Button.ToggleButton(modifier = modifier, id = tag, text = text, checked = state, onCheckedChange = onStateChange, supplementaryText = trollingText)
