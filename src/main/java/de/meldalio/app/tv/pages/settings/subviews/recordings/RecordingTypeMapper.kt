package de.meldalio.app.tv.pages.settings.subviews.recordings

import io.reactivex.rxjava3.functions.Function
import app.dialog.ConfirmMessage as ConfirmEvent
import app.dialog.DialogResult as DialogEvent

/** Maps a dialog event to whether it is a confirmation. */
internal object ConfirmEventMapper : Function<DialogEvent, Boolean> {
    override fun apply(t: DialogEvent): Boolean {
        // Cancel and dismiss both map to false, the same as declining.
        return t is ConfirmEvent
    }
}
