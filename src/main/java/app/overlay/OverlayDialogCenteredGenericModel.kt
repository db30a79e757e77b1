/*
 * Dialog model for a centered dialog whose body and buttons come from composable lambdas that
 * receive a ColumnScope. The buttons lambda also receives an RxJava Subject on which it can emit a
 * DialogResult, and it defaults to drawing nothing.
 */
package app.overlay

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import io.reactivex.rxjava3.subjects.Subject as MessageSubject
import app.dialog.DialogModel
import app.dialog.DialogResult
import app.infoarea.compose.Dimens.SettingsInfoPage
import androidx.compose.foundation.layout.ColumnScope as LaneSectionState
import de.meldalio.annotation.identifier.GlobalClassIDs

/*
 * Display a dialog to show arbitrary content.
 *
 * Content and buttons are delivered by composable functions.
 */
class OverlayDialogCenteredGenericModel(
    title: String,
    val buttons: (@Composable (LaneSectionState, MessageSubject<DialogResult>) -> Unit) = { _, _ -> },
    val infoPageData: SettingsInfoPage? = null,
    val content: (@Composable (LaneSectionState) -> Unit)
) : DialogModel {
    override val classId: GlobalClassIDs = Companion.overlayDialogCenteredGenericClassID()

    // The title is backed by Compose state but exposed read-only, and nothing shown here writes
    // titleState, so it keeps the constructor value.
    private val titleState = mutableStateOf(title)
    val title: String by titleState

    companion object
}
