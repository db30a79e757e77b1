/*
 * Lists three toggle button states: unlocked, locked, and a PIN state.
 */
package de.meldalio.android.compose.ui.molecules.button

enum class ToggleAgeButtonState {
    UNLOCKED,
    LOCKED,
    PIN
}
