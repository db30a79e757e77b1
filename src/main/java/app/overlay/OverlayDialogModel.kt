/*
 * Holds the state behind the button-bar dialog: a mutable title, a content lambda composed into a
 * Box, and a buttons lambda composed into a Row that also receives the result subject.
 */
package app.overlay

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import app.dialog.DialogModel
import app.dialog.DialogResult
import io.reactivex.rxjava3.subjects.Subject as MessageSubject
import de.meldalio.annotation.identifier.GlobalClassIDs

internal class OverlayDialogModel(
    title: String,
    val buttons: @Composable RowScope.(MessageSubject<DialogResult>) -> Unit,
    val content: @Composable BoxScope.() -> Unit,
) : DialogModel {
    /**
     * Held in Compose state so that setting title.value recomposes the title text that reads it.
     */
    val title = mutableStateOf(title)
    override val classId: GlobalClassIDs = OverlayDialogModel.classId()

    companion object
}
