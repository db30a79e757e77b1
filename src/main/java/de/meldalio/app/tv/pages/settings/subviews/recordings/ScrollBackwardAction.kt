/*
 * Key handler that moves the selection six items back, clamped at index 0, and always reports the
 * event as consumed.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import keyevent.VirtualKeyEvent
import app.list.ListSelectionState

internal class ScrollBackwardAction(
    private val selection: ListSelectionState,
    private val onIndexSelected: (Int) -> Unit
) : (VirtualKeyEvent) -> Boolean {
    override fun invoke(event: VirtualKeyEvent): Boolean {
        val key = selection.getSelection().getIndex()
        // With no current index nothing moves; for example, index 4 selects 0 and index 10 selects
        // 4.
        if (key != null) {
            onIndexSelected((key - 6).coerceAtLeast(0))
        }
        return true
    }
}
