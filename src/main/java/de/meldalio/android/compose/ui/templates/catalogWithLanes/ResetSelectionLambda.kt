package de.meldalio.android.compose.ui.templates.catalogWithLanes

import keyevent.VirtualKeyEvent
import focus.FocusTracker as W_2

internal class ResetSelectionLambda(
    private val selectedIndex: W_2<Int>
) : (VirtualKeyEvent) -> Boolean {

    /**
     * Sets the tracker to -1 (up) and always returns false, whatever the event.
     */
    override fun invoke(event: VirtualKeyEvent): Boolean {
        selectedIndex.current = -1
        return false
    }
}
