package de.meldalio.app.tv.pages.settings.subviews.recordings

import Jc.k_2
import dialog.ConfirmEvent
import dialog.DialogEvent

/** Maps a dialog event to whether it is a confirmation. */
internal object ConfirmEventMapper : k_2<DialogEvent, Boolean> {
    override fun apply(t: DialogEvent): Boolean {
        // Cancel and dismiss both map to false, the same as declining.
        return t is ConfirmEvent
    }
}
