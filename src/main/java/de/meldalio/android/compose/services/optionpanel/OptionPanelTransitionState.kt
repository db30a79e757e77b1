/*
 * Tells whether an option panel is in its active or inactive transition state.
 */
package de.meldalio.android.compose.services.optionpanel

enum class OptionPanelTransitionState {
    Active,
    InActive
}
