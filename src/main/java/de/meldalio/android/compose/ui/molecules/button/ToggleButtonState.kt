/*
 * Lists the two states a toggle button can take, unlocked or locked.
 */
package de.meldalio.android.compose.ui.molecules.button

enum class ToggleButtonState {
    UNLOCKED,
    LOCKED
}
