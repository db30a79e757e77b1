package de.meldalio.android.compose.ui.templates.catalogWithLanes

import F5.VirtualKeyEvent
import app.draw.W_2

internal class SelectNextLambda(
    private val selectedIndex: W_2<Int>
) : (VirtualKeyEvent) -> Boolean {

    /**
     * Writes 1 through b, ignores the event and always returns false.
     */
    override fun invoke(event: VirtualKeyEvent): Boolean {
        selectedIndex.b(1)
        return false
    }
}
