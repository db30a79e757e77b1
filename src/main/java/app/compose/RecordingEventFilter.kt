/*
 * Lets through only recording-list and recording-list-finished dialog results; any other result
 * type is filtered out.
 */
package app.compose

import app.dialog.DialogResult
import app.dialog.RecordingListFinishedMessage
import app.dialog.RecordingListMessage
import io.reactivex.rxjava3.functions.Predicate

internal object RecordingEventFilter : Predicate<DialogResult> {
    override fun test(it: DialogResult): Boolean = (it is RecordingListFinishedMessage || it is RecordingListMessage)
}
