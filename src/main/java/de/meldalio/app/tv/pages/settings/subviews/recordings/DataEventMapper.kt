/*
 * Maps a dialog result to true only for ConfirmMessage, and to false for every other type.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import app.dialog.ConfirmMessage
import app.dialog.DialogResult
import io.reactivex.rxjava3.functions.Function

internal object DataEventMapper : Function<DialogResult, Boolean> {
    private fun isDataEvent(result: DialogResult) = result is ConfirmMessage

    override fun apply(result: DialogResult) = isDataEvent(result)
}
