/*
 * Supplies the composable bodies that PvrDialogs passes to the dialog service: dialogLambda draws
 * the confirmation overlay from an OverlayDialogModel, and footerLambda draws
 * CloudStorageInfoDialog from CloudStorageInfoProps.
 */
package app.settings.components

import androidx.compose.runtime.Composable
import app.dialog.DialogProps
import app.overlay.OverlayDialog
import app.overlay.OverlayDialogModel2 as OverlayDialogModel
import app.overlay.Screen

object SummaryDialogContents {
    val dialogLambda: @Composable (DialogProps<OverlayDialogModel>) -> Unit = {
        OverlayDialog(
            screen = Screen.DEFAULT,
            props = it,
        )
    }

    val footerLambda: @Composable (DialogProps<CloudStorageInfoProps>) -> Unit = { props ->
        CloudStorageInfoDialog.component(props = props)
    }
}
