/*
 * Tells whether a dialog is in its active or inactive transition state.
 */
package de.meldalio.android.compose.services.dialog

enum class DialogTransitionState {
    Active,
    InActive,
}
