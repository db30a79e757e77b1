package de.meldalio.app.tv.pages.player

import Jc.k_2
import dialog.AcceptedDialogResult
import app.dialog.DialogResult

/**
 * Only an AcceptedDialogResult passes; every other dialog result is filtered out.
 */
class PlayableFilter : k_2<DialogResult, Boolean> {

    override fun apply(it: DialogResult) = it.isLiveItem()

    private fun DialogResult.isLiveItem() = this is AcceptedDialogResult

    companion object {
        val INSTANCE = PlayableFilter()
    }
}
