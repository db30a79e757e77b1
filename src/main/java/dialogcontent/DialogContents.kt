package dialogcontent

import app.dialog.DialogFunc
import app.overlay.OverlayDialogModel2
import app.settings.components.SummaryDialogContents

/** The channel management page's leave dialogs: the changes and the save question, each the settings' message dialog. */
object DialogContents {
    fun changesContent(): DialogFunc<OverlayDialogModel2> = SummaryDialogContents.dialogLambda
    fun saveContent(): DialogFunc<OverlayDialogModel2> = SummaryDialogContents.dialogLambda
}
