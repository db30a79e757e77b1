package de.meldalio.app.tv.pages.settings.subviews.recordings

import io.reactivex.rxjava3.functions.Function
import app.dialog.CancelMessage as CancelEvent

/** Turns a timer tick into a cancel event with an empty label. */
internal object EmptyLabelMapper : Function<Long, CancelEvent> {
    /**
     * The tick value is ignored, so every tick yields the same cancel event.
     */
    override fun apply(t: Long): CancelEvent {
        return CancelEvent("")
    }
}
