package de.meldalio.android.compose.ui.templates.catalogWithLanes

import keyevent.VirtualKeyEvent
import focus.FocusTracker

internal class SelectNextLambda(
    private val selectedIndex: FocusTracker<Int>
) : (VirtualKeyEvent) -> Boolean {

    /**
     * Sets the tracker to 1 (down), ignores the event and always returns false.
     */
    override fun invoke(event: VirtualKeyEvent): Boolean {
        selectedIndex.current = 1
        return false
    }
}
