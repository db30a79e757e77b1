package de.meldalio.android.compose.ui.templates.catalogWithLanes

import keyevent.VirtualKeyEvent
import focus.FocusTracker

internal class ResetSelectionLambda(
    private val selectedIndex: FocusTracker<Int>
) : (VirtualKeyEvent) -> Boolean {

    /**
     * Sets the tracker to -1 (up) and always returns false, whatever the event.
     */
    override fun invoke(event: VirtualKeyEvent): Boolean {
        selectedIndex.current = -1
        return false
    }
}
