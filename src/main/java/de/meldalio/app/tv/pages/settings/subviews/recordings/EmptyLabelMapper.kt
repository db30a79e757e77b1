package de.meldalio.app.tv.pages.settings.subviews.recordings

import Jc.k_2
import dialog.CancelEvent

/** Turns a timer tick into a cancel event with an empty label. */
internal object EmptyLabelMapper : k_2<Long, CancelEvent> {
    /**
     * The tick value is ignored, so every tick yields the same cancel event.
     */
    override fun apply(t: Long): CancelEvent {
        return CancelEvent("")
    }
}
