package de.meldalio.android.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.layout.onGloballyPositioned

/**
 * Tells [onChange] whether at least [threshold] (0..1) of this layout's area lies in the window,
 * on its first positioning and each time that answer changes.
 */
fun Modifier.onVisibilityChanged(threshold: Float, onChange: (Boolean) -> Unit): Modifier {
    var last: Boolean? = null
    return onGloballyPositioned { coordinates ->
        val visible = coordinates.onScreenFraction(coordinates.findRootCoordinates().boundsInWindow()) >= threshold
        if (visible != last) {
            last = visible
            onChange(visible)
        }
    }
}
