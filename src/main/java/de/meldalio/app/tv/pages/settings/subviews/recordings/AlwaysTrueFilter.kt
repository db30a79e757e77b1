/*
 * Key-event predicate that accepts every event by returning true.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import keyevent.VirtualKeyEvent

internal object AlwaysTrueFilter : (VirtualKeyEvent) -> Boolean {
    override fun invoke(event: VirtualKeyEvent) = true
}
