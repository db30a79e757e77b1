/*
 * RxJava mapper that yields true only when a dialog result is a ConfirmMessage, imported here as
 * AcceptedDialogResult; INSTANCE is a shared instance.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Function
import app.dialog.ConfirmMessage as AcceptedDialogResult
import app.dialog.DialogResult

class PlayableFilter : Function<DialogResult, Boolean> {

    override fun apply(it: DialogResult) = it.isLiveItem()

    private fun DialogResult.isLiveItem() = this is AcceptedDialogResult

    companion object {
        val INSTANCE = PlayableFilter()
    }
}
