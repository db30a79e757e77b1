package de.meldalio.android.compose.navigation

import app.navigation.layer.FocusComponent
import app.navigation.layer.NavigationOverrides

/**
 * What an Element hands its ElementComponent; the Element writes the fields on every composition.
 * The component reads them under its own names: isFocusable answers isEnabled(), which the
 * containers read as "skip this element" (so it holds disabled); isVisible answers isFocused(),
 * which a container prefers when it picks the first element (so it holds autofocus).
 */
internal class ElementState(val itemId: String) {
    var isFocusable: Boolean = false
    var isVisible: Boolean = false
    var isEnabled: Boolean = true
    var state: MeasurementRefPoints = MeasurementRefPoints.zeroPoints
    var transform: NavigationOverrides? = null

    /** Runs when OK is pressed on the focused element. */
    var onDispose: (() -> Unit)? = null
    var onEnter: ((FocusComponent) -> Unit)? = null
    var onExit: ((FocusComponent) -> Unit)? = null
}
