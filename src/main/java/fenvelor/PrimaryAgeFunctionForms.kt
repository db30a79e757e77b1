package fenvelor

import de.meldalio.android.compose.ui.molecules.button.ToggleAgeButtonState

/** An age button in the age-rating page's form: [onFocus] when it takes the focus, [onClick] with its [state] on OK. */
fun PrimaryAgeFunction(text: String, onFocus: () -> Unit, state: ToggleAgeButtonState, onClick: (ToggleAgeButtonState) -> Unit) =
    PrimaryAgeFunction(text = text, onFocusIn = { onFocus() }, checked = state, onCheckedChanged = onClick)
