/*
 * Lists checkbox states: unchecked, checked, and a partial semi-checked state.
 */
package de.meldalio.android.compose.ui.molecules.checkbox_radiobutton

enum class CheckboxState {
    UNCHECKED,
    CHECKED,
    SEMI_CHECKED
}
