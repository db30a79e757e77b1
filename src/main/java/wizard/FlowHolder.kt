/*
 * Stored lambda that hands dialog props straight to WizardDialog.
 */
package wizard

import androidx.compose.runtime.Composable
import app.dialog.DialogProps

object FlowHolder {
    val flowContent: @Composable (DialogProps<WizardDialogModel>) -> Unit = { props ->
        WizardDialog(props = props)
    }
}
