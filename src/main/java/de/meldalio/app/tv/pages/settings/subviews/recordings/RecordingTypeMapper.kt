package de.meldalio.app.tv.pages.settings.subviews.recordings

import io.reactivex.rxjava3.functions.Function as k_2
import app.dialog.ConfirmMessage as ConfirmEvent
import app.dialog.DialogResult as DialogEvent

/** Maps a dialog event to whether it is a confirmation. */
internal object ConfirmEventMapper : k_2<DialogEvent, Boolean> {
    override fun apply(t: DialogEvent): Boolean {
        // Cancel and dismiss both map to false, the same as declining.
        return t is ConfirmEvent
    }
}
