package fenvelor

import app.navigation.layer.FocusComponent
import de.meldalio.android.compose.ui.molecules.button.ToggleAgeButtonState

/**
 * Stored state of the primary age function.
 */
data class PrimaryAgeFunction(
    // text label of the age function
    val text: String,
    // onFocusIn callback of the age function
    val onFocusIn: ((FocusComponent) -> Unit)? = null,
    // autofocus of the age function
    val autofocus: Boolean = false,
    // checked state of the primary age function
    val checked: ToggleAgeButtonState,
    // onCheckedChanged callback of the age function
    val onCheckedChanged: (ToggleAgeButtonState) -> Unit = {}
)
